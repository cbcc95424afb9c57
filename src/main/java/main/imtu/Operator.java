/*
 * Describes a mobile operator (provider code, country code, logo URL and name) and checks whether
 * its logo URL can be fetched. checkurl rewrites an http logo URL to https, issues a blocking GET
 * and sets hasImg when the server answers 200. hasImg() also requires a non-empty logo. checkurl
 * does network I/O, so checkImg and OperatorAdapter run it on the io scheduler.
 */
package main.imtu;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class Operator {
    private String ProviderCode;
    private String CountryCode;
    private String Logo;
    private String Name;
    /**
     * Set to true only by checkurl on HTTP 200 and cleared on an exception; a non-200 answer
     * returns false but leaves this flag unchanged.
     */
    boolean hasImg = false;


    public Operator() {
    }

    public Operator(String providerCode, String countryCode, String logo, String name) {
        ProviderCode = providerCode;
        CountryCode = countryCode;
        Logo = logo;
        Name = name;
    }

    public String getProviderCode() {
        return ProviderCode;
    }

    public void setProviderCode(String providerCode) {
        ProviderCode = providerCode;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private void checkImg() {
        Single.fromCallable((Callable<Boolean>) () -> checkurl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {

                });

    }

    public boolean checkurl() {
        if (Logo != null)
            if (Logo.contains("http"))
                if (!Logo.contains("https"))
                    Logo = Logo.replaceFirst("http", "https");

        HttpURLConnection huc = null;
        try {
            // The setting is static, so it applies to every HttpURLConnection made later in the
            // process; a redirect then gives a non-200 code and a false result.
            HttpURLConnection.setFollowRedirects(false);
            // A null Logo makes the URL constructor throw, which the catch turns into false.
            huc = (HttpURLConnection) new URL(Logo).openConnection();
            huc.setRequestMethod("GET");
            int responseCode = huc.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
                return hasImg = true;
            else return false;
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, clears hasImg as well as
            // returning false.
            hasImg = false;
            return false;
        } finally {
            // Runs on every path, including early returns and exceptions, so the connection is
            // always released.
            if (huc != null)
                huc.disconnect();
        }
    }

    public boolean hasImg() {
        return hasImg && Logo != null && !Logo.isEmpty();
    }
}
