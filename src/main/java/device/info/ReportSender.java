/*
 * Posts a byte payload over HTTP to each upload address in order, stopping at the first that
 * answers 200 with a body, and turns that reply into a result code. send drives the loop and calls
 * postToUrl once per address. postToUrl builds a fresh client, attaches the user agent built once
 * in the constructor, and routes through host:port as a proxy when isProxyNetwork matches the
 * active non-Wi-Fi network. handleResponse decodes the body with a Thrift binary protocol and,
 * when resultCode is 1, stores and saves the returned config in the ConfigStore. An optional
 * listener hears about each attempt.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.UploadUrls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Uploads a payload to each address in UploadUrls.urls in turn and maps the outcome to a
 * RESULT_ code: send returns 1 when every address fails, and handleResponse returns 2 or 3.
 */
public class ReportSender {
    public static final int RESULT_SUCCESS = 2;
    public static final int RESULT_PARSE_ERROR = 3;
    public static final int RESULT_NETWORK_ERROR = 1;
    private final int state;
    private Context appContext;
    private ConfigStore configStore;
    private UploadListener listener;
    private String userAgent;
    /**
     * Decoded from the first ten encoded entries. postToUrl uses it with port 80 only when
     * isProxyNetwork returns true.
     */
    private String host;
    private int port;

    public ReportSender(Context context) {
        state = 1;
        host = unscramble(0, 10, 2714);
        port = 80;
        appContext = context;
        // handleResponse writes server-supplied config into this store.
        configStore = ConfigStoreProvider.getConfigStore(context);

        // The user agent is built once per sender, so later changes to app name or version are not
        // seen by this instance.
        userAgent = buildUserAgent(context);
    }

    public void setListener(UploadListener uploadListener) {
        listener = uploadListener;
    }

    // Tries each upload address in turn until one returns a body.
    public int send(byte[] data) {
        byte[] response = null;
        int i = 0;
        // Each address gets exactly one attempt. A null from postToUrl (non-200 status, no entity,
        // or a caught exception) fires onSendFailed and moves on. With an empty list, no request
        // is made and send returns RESULT_NETWORK_ERROR.
        while (i < UploadUrls.urls.length) {
            response = postToUrl(data, UploadUrls.urls[i]);
            if (response == null) {
                if (listener != null) {
                    listener.onSendFailed();
                }
                i++;
            } else {
                if (listener != null) {
                    listener.onSendSucceeded();
                }
                break;
            }
        }
        // Only the first body is decoded. With three addresses where the first fails and the
        // second answers, the listener gets onSendFailed then onSendSucceeded, and the third
        // address is never contacted.
        return response == null ? RESULT_NETWORK_ERROR : handleResponse(response);
    }

    private boolean isProxyNetwork() {
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = appContext.getPackageName();
        // If the permission checked here is not granted, network state is never queried and the
        // request goes direct.
        if (packageManager.checkPermission(unscramble(29, 68, 5291), packageName) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(unscramble(68, 80, 4852));
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or a Wi-Fi one, falls through to false.
                if (activeNetworkInfo != null && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    String extraInfo = activeNetworkInfo.getExtraInfo();
                    if (extraInfo != null) {
                        // The extra info must equal one of three encoded names exactly, since
                        // equals is case-sensitive.
                        return extraInfo.equals(unscramble(80, 85, 5189)) || extraInfo.equals(unscramble(85, 90, 1176)) || extraInfo.equals(unscramble(90, 96, 4697));
                    }
                }
            } catch (Exception e) {
                // Any failure in the system-service lookup is printed and treated as "no proxy".
                e.printStackTrace();
            }
            return false;
        }
    }

    private byte[] postToUrl(byte[] data, String address) {
        byte[] outArray = null;
        String tag = unscramble(96, 109, 8136);
        // A new client is built for every address and shut down after it. The connect timeout is
        // 10 s and the read timeout is 30 s.
        HttpPost post = new HttpPost(address);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpClient httpClient = new DefaultHttpClient(params);
        post.addHeader(unscramble(109, 120, 5526), userAgent);
        post.addHeader(unscramble(120, 128, 9697), unscramble(128, 136, 9614));
        try {
            if (isProxyNetwork()) {
                httpClient.getParams().setParameter(unscramble(136, 160, 7315), new HttpHost(host, port));
            }
            // The entity length is data.length, so data must be non-null. A NullPointerException
            // here is not one of the caught types and leaves send, though the finally block still
            // shuts the client down.
            post.setEntity(new InputStreamEntity(new ByteArrayInputStream(data), data.length));
            if (listener != null) {
                listener.onRequestStarted();
            }
            HttpResponse response = httpClient.execute(post);
            if (listener != null) {
                listener.onResponseReceived();
            }
            int statusCode = response.getStatusLine().getStatusCode();
            // The status is logged before it is checked, so failed attempts also leave a log line.
            Logger.logInfo(tag, unscramble(160, 174, 5733) + statusCode);
            // Any other status, including other 2xx codes, returns null so that send tries the
            // next address.
            if (statusCode == HttpStatus.SC_OK) {
                Logger.logInfo(tag, unscramble(174, 190, 855) + address);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    try {
                        outArray = DeviceIdHasher.readFully(inputStream);
                    } finally {
                        // The stream is closed even when reading throws. That IOException then
                        // reaches the catch below, and the method returns null.
                        DeviceIdHasher.closeQuietly(inputStream);
                    }
                    return outArray;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (ClientProtocolException protocolException) {
            Logger.logErrorWithException(tag, unscramble(225, 272, 356), protocolException);
            return null;
        } catch (IOException ioException) {
            Logger.logErrorWithException(tag, unscramble(190, 225, 997), ioException);
            return null;
        } finally {
            // finally also runs after the return statements above, so the connection manager is
            // released on every path.
            httpClient.getConnectionManager().shutdown();
        }
    }

    private String buildUserAgent(Context context) {
        StringBuffer uaBuf = new StringBuffer();
        // A fixed prefix is written first. The separators fetched with keys 6019 and 7154 reappear
        // inside the encoded part below.
        uaBuf.append(unscramble(10, 17, 558)).append(unscramble(17, 18, 6019)).append(unscramble(18, 23, 4608)).append(unscramble(23, 24, 7154));
        try {
            // The encoded part holds app name, version name, device model, OS release and the
            // hashed app key. It is URL-encoded with the charset named by slice 24 to 29. If
            // anything throws, only the prefix is sent.
            uaBuf.append(URLEncoder.encode(new StringBuffer().append(DeviceInfo.getAppName(context)).append(unscramble(17, 18, 6019)).append(DeviceInfo.getVersionName(context)).append(unscramble(23, 24, 7154)).append(Build.MODEL).append(unscramble(17, 18, 6019)).append(Build.VERSION.RELEASE).append(unscramble(23, 24, 7154)).append(DeviceIdHasher.hash(AnalyticsConfig.getAppkey(context))).toString(), unscramble(24, 29, 5553)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uaBuf.toString();
    }

    private int handleResponse(byte[] data) {
        ParsedResponse parsedResponse = new ParsedResponse();
        ResponseDecoder responseDecoder = new ResponseDecoder(new TBinaryProtocol.Factory());
        try {
            // decode fills parsedResponse in place rather than returning a new object.
            responseDecoder.decode(parsedResponse, data);
            if (parsedResponse.resultCode == 1) {
                // Config is replaced and persisted only when the server reports resultCode 1. save
                // follows update so the new values survive a restart.
                configStore.update(parsedResponse.getConfig());
                configStore.save();
            }
            Logger.logInfo(unscramble(272, 285, 5929), unscramble(285, 294, 9382) + parsedResponse.getMessage());
        } catch (Exception e) {
            // Exceptions are printed and execution continues to the mapping below. An exception
            // after resultCode was already 1, for example inside configStore.update, still yields
            // RESULT_SUCCESS.
            e.printStackTrace();
        }
        // resultCode 1 maps to 2. Every other value maps to 3, so callers can tell a rejected or
        // undecodable reply from a network failure (1).
        return parsedResponse.resultCode == 1 ? RESULT_SUCCESS : RESULT_PARSE_ERROR;
    }

    // XORs a slice of scrambledChars with the given key.
    private static String unscramble(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (key ^ scrambledChars[start + index]);
        }
        return new String(chars);
    }

    /**
     * Encoded text for this class. Each call site picks a start, an end and a key; for example (0,
     * 10, 2714) gives the proxy host.
     */
    private static short[] scrambledChars = {2731, 2730, 2740, 2730, 2740, 2730, 2740, 2731, 2733, 2728, 623, 576, 586, 604, 577,
            583, 586, 6060, 4661, 4654, 4658, 4654, 4660, 7122, 5604, 5605, 5623, 5532, 5513, 5322, 5317, 5327, 5337,
            5316, 5314, 5327, 5253, 5339, 5326, 5337, 5318, 5314, 5336, 5336, 5314, 5316, 5317, 5253, 5354, 5352, 5352,
            5358, 5368, 5368, 5364, 5349, 5358, 5375, 5372, 5348, 5369, 5344, 5364, 5368, 5375, 5354, 5375, 5358, 4759,
            4763, 4762, 4762, 4753, 4759, 4736, 4765, 4738, 4765, 4736, 4749, 5158, 5160, 5170, 5156, 5173, 1195, 1279,
            1263, 1273, 1256, 4652, 4663, 4656, 4654, 4664, 4649, 8069, 8103, 8106, 8107, 8100, 8097, 8107, 8099, 8073,
            8111, 8109, 8102, 8124, 5582, 5563, 5571, 5627, 5619, 5624, 5617, 5563, 5573, 5618, 5629, 9644, 9618, 9606,
            9676, 9653, 9624, 9617, 9604, 9707, 9696, 9720, 9707, 9698, 9697, 9726, 9707, 7419, 7399, 7399, 7395, 7357,
            7393, 7420, 7398, 7399, 7414, 7357, 7415, 7414, 7413, 7410, 7398, 7423, 7399, 7358, 7395, 7393, 7420, 7403,
            7402, 5654, 5649, 5636, 5649, 5648, 5654, 5701, 5638, 5642, 5633, 5632, 5701, 5727, 5701, 772, 818, 825,
            803, 887, 826, 818, 804, 804, 822, 816, 818, 887, 803, 824, 887, 940, 938, 928, 925, 902, 896, 917, 913,
            908, 906, 907, 969, 931, 900, 908, 905, 896, 897, 965, 913, 906, 965, 918, 896, 907, 897, 965, 904, 896,
            918, 918, 900, 898, 896, 971, 295, 264, 269, 257, 266, 272, 308, 278, 267, 272, 267, 263, 267, 264, 289,
            284, 263, 257, 276, 272, 269, 267, 266, 328, 290, 261, 269, 264, 257, 256, 324, 272, 267, 324, 279, 257,
            266, 256, 324, 265, 257, 279, 279, 261, 259, 257, 330, 5988, 5958, 5963, 5962, 5957, 5952, 5962, 5954, 5992,
            5966, 5964, 5959, 5981, 9429, 9411, 9416, 9410, 9350, 9418, 9417, 9409, 9372};
}
