/*
 * Builds a SmartBedApi service through RetrofitClient. The base URL is App.getBaseUrl(0) when the
 * smartbed.server system property is set; otherwise it is the release URL in the release
 * environment (the flag named debuggable) and the staging URL in any other.
 */
package unnamed;

import com.cyrolix.smartbed.App;

public class SmartBedApiClient extends RetrofitClient {

    public static SmartBedApi createService(String... interceptors) {
        boolean debuggable = App.defaultEnvironment() == AppBuildType.RELEASE;
        String url = System.getProperty("smartbed.server") != null ? App.getBaseUrl(0) : debuggable ? "https://api.release.example/service/" : "https://api.staging.example/service/";


        return new SmartBedApiClient(url, interceptors).build().create(SmartBedApi.class);
    }

    public SmartBedApiClient(String baseUrl, String... interceptors) {
        super(baseUrl, interceptors);
    }


}
