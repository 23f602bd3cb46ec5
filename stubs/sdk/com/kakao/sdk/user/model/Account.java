// Stand-in for com.kakao.sdk.user.model.Account (Kakao SDK, not served to this build).
package com.kakao.sdk.user.model;

/**
 * Three fields here; Kakao's Account has many more.
 */
public class Account {
    private final String email;
    private final String name;
    private final String phoneNumber;

    public Account(String email, String name, String phoneNumber) {
        this.email = email;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
