package app.model;

import s4.a_2;
import s4.c_2;

/**
 * All fields are Strings, and id is not numeric here. email and mobile may be null.
 */
public class UserInfo {
    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("email")
    private String email;

    @a_2
    @c_2("mobile")
    private String mobile;

    @a_2
    @c_2("name")
    private String name;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

}
