package app.model;

import java.util.List;

import s4.a_2;
import s4.c_2;

public class PriceOption {
    @a_2
    @c_2("name")
    private String name;

    /**
     * Elements are boxed Integers; unboxing a null element throws NullPointerException.
     */
    @a_2
    @c_2("code")
    private List<Integer> code;

    public List<Integer> getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
