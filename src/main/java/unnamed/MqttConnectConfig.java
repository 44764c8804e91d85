/*
 * Plain settings holder: the fields start null or false and nothing here checks them.
 */
package unnamed;

/**
 * What MqttClientManager.connect needs: the device triple, region, end point and client id.
 */
public class MqttConnectConfig {
    public String clientId;
    public String productKey;
    public String endPoint;
    public String deviceName;
    public String deviceSecret;
    public String region;
    public boolean sslEnable;
}
