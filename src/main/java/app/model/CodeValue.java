package app.model;

import androidx.annotation.Nullable;

import s4.a_2;
import s4.c_2;

public class CodeValue {
    @a_2
    @c_2("value")
    private String value;

    @a_2
    @c_2("code")
    private String code;

    /**
     * Sets only code; value stays null until filled some other way.
     */
    public  CodeValue(String code) {
        this.code = code;
    }

    /**
     * Leaves both code and value null.
     */
    public CodeValue() {
    }

    public  String getCode() {
        return code;
    }

    public  String getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return this.code.equals(((CodeValue) obj).getCode());
    }

}
