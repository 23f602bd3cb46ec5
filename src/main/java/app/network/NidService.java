package app.network;

import a8.f_2;

import com.google.gson.m_2;

import retrofit2.Call;

/**
 * This is a single endpoint that takes no arguments. Its reply comes back as m_2, as in
 * ApiService.
 */
public interface NidService {
    @f_2("v1/nid/me")
    Call<m_2> getNidMe();
}
