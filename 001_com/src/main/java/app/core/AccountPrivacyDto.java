/*
 * Mutable holder for a name and URL pair, with public fields plus getters and setters. toString
 * prints both values in single quotes, and the no-argument constructor leaves both fields null.
 */
package app.core;

public class AccountPrivacyDto {
    /**
     * 账号隐私协议名称
     */
    public String name;

    /**
     * 账号隐私协议URL
     */
    public String url;

    public AccountPrivacyDto(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "AccountPrivacyDto{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public AccountPrivacyDto() {
    }
}
