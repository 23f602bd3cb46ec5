/*
 * Runs an HttpRequest on AsyncTask's background thread and keeps its status code and cookies, plus
 * its error code and message when the result is null. setResponseType must be called before the
 * task runs so doInBackground can pass the type on.
 */
package net.jalvovia;

import android.os.AsyncTask;

import task.TaskParams;
import callback.ResultCallback;
import response.ResponseBase;

import java.util.List;

/**
 * @param <T>
 *            レスポンスが基底レスポンスを継承しているをかを判定
 */
public class HttpRequestTask<T extends ResponseBase> extends AsyncTask<TaskParams, Void, T> {

    /** default error code. */
    @Deprecated
    private final int defaultErrorCode = -1;

    /** resp type. */
    private Class<T> responseType;

    private int errorCode = defaultErrorCode;
    private int statusCode = -1;
    private String message = null;
    private List<String> cookies = null;

    @Override
    protected T doInBackground(TaskParams... ps) {
        // Only the first TaskParams is used, and each run builds a fresh HttpRequest; status and
        // cookies are always copied, error details only for a null response.
        TaskParams tp = ps[0];
        HttpRequest<T> hr = new HttpRequest<T>();
        hr.setResponseType(this.responseType);
        T resp = hr.execute(tp);
        if (resp == null) {
            this.errorCode = hr.getErrorCode();
            this.message = hr.getMessage();
        }
        this.cookies = hr.getCookies();
        this.statusCode = hr.getStatusCode();
        return resp;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
    }

    public void setListener(ResultCallback<T> listener) {

    }

    /**
     * レスポンスのタイプを設定する
     *
     * @param responseType
     *            設定するレスポンスのタイプ
     */
    public void setResponseType(Class<T> responseType) {
        this.responseType = responseType;
    }
}
