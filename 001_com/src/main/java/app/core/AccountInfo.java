package app.core;

/** The signed-in account's user info as OPPOAccountManager hands it to an AccountInfoListener. */
public class AccountInfo {
    public String avatarUrl;
    public String ssoid;
    public String country;
    public String countryCallingCode;
    public String boundPhone;
    public String accountName;
    public String userName;
    public String gender;
}
