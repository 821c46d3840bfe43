package language;

/**
 * One row of a language or region list: the name shown, a key (language lists) and a code
 * (region lists: the dialling code).
 */
public class LanguageItem {

    private String name;
    private String key;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
