/*
 * Plain data holder for one filter selection. The no-argument constructor lets Gson create an
 * instance before filling its fields.
 */
package app.chip;

/**
 * One selected filter, kept with Gson in a LinkedHashMap of type to chips. type is the map key
 * (basic, color, price, brand, keyword), group the option group within it (a basic filter key such
 * as season2, or filterSearchedKeyword / filterInnerKeyword), code the value sent, name the text
 * shown (for a colour, its colour string) and prefix the group title shown before it.
 */
public class FilterChip {
    private String type;
    private String group;
    private String code;
    private String name;
    /**
     * Only setGroupTitle sets prefix, so a chip built with the four-argument constructor has a
     * null prefix until that is called.
     */
    private String prefix;

    public FilterChip() {
    }

    /**
     * type, group, code and name are set here, and prefix is left null.
     */
    public FilterChip(String type, String group, String code, String name) {
        this.type = type;
        this.group = group;
        this.code = code;
        this.name = name;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPrefix() { return prefix; }
    /**
     * The setter's name differs from the field and the getter: setGroupTitle writes the value that
     * getPrefix returns.
     */
    public void setGroupTitle(String groupTitle) { this.prefix = groupTitle; }
}
