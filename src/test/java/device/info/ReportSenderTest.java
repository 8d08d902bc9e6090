/*
 * Drives ReportSender.send against a local CollectionServer, and in one case against a
 * hand-written socket server. Each test checks the result code, the listener's call order and what
 * ends up in ConfigStore's preferences file. UploadUrls.urls is static, so each test sets its own
 * addresses and stopServer restores the saved array. One test drives ParsedResponse's decoding
 * directly with bytes written through the binary protocol.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;

import com.umeng.analytics.UploadUrls;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private static final byte[] REPORT = "{\"appkey\":\"key1\",\"session\":{\"id\":\"s1\"}}".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] addresses = UploadUrls.urls;
    private final List<String> heard = new ArrayList<String>();
    private CollectionServer server;
    private ReportSender sender;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back later through server.port(); the
        // server's replies carry this one config pair.
        server = CollectionServer.start(0, Collections.singletonMap("interval", "60"));
        sender = new ReportSender(app);
        sender.setListener(new UploadListener() {
            public void onRequestStarted() {
                heard.add("started");
            }

            public void onResponseReceived() {
                heard.add("received");
            }

            public void onSendSucceeded() {
                heard.add("succeeded");
            }

            public void onSendFailed() {
                heard.add("failed");
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
        UploadUrls.urls = addresses;
    }

    private String serverAddress() {
        return "http://127.0.0.1:" + server.port() + "/report";
    }

    private static String closedAddress() throws IOException {
        // Binding port 0 finds a free port, and closing the socket at once leaves nothing
        // listening there, so a request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/report";
        }
    }

    private SharedPreferences storedConfig() {
        return PrefsHelper.getPrefs(app, ConfigStore.PREFS_NAME);
    }

    @Test
    public void acceptedReportStoresTheConfig() {
        UploadUrls.urls = new String[] { serverAddress() };
        assertEquals(ReportSender.RESULT_SUCCESS, sender.send(REPORT));
        // The config from the reply reached ConfigStore's file, so success both updates and saves
        // it.
        assertEquals("60", storedConfig().getString("interval", null));
        assertEquals(Arrays.asList("started", "received", "succeeded"), heard);
        assertEquals(1, server.received.size());
    }

    @Test
    public void refusedAddressFailsOnceThenTheNextIsUsed() throws IOException {
        UploadUrls.urls = new String[] { closedAddress(), serverAddress() };
        assertEquals(ReportSender.RESULT_SUCCESS, sender.send(REPORT));
        // The refused address reports started then failed, and send goes on to the next address in
        // the array.
        assertEquals(Arrays.asList("started", "failed", "started", "received", "succeeded"), heard);
    }

    @Test
    public void refusedReportKeepsTheStoredConfig() {
        // A value saved beforehand shows whether a failed send touches the file.
        storedConfig().edit().putString("interval", "10").commit();
        UploadUrls.urls = new String[] { serverAddress() };
        // The report lacks an appkey; the send ends in RESULT_PARSE_ERROR and the old value stays,
        // so the config is not rewritten on this outcome.
        assertEquals(ReportSender.RESULT_PARSE_ERROR, sender.send("{\"session\":{}}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("10", storedConfig().getString("interval", null));
    }

    @Test
    public void decoderSkipsUnknownFields() throws TException {
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TBinaryProtocol out = new TBinaryProtocol(buffer);
        out.writeStructBegin(new TStruct());
        // Field 7 is a list ParsedResponse doesn't know and must skip; fields 2 and 1 follow out
        // of order.
        out.writeFieldBegin(new TField("", TType.LIST, (short) 7));
        out.writeListBegin(new TList(TType.I32, 1));
        out.writeI32(5);
        out.writeFieldBegin(new TField("", TType.STRING, (short) 2));
        out.writeString("ok");
        out.writeFieldBegin(new TField("", TType.I32, (short) 1));
        out.writeI32(1);
        // In the binary protocol the end calls write no bytes, so the stop marker alone closes the
        // struct.
        out.writeFieldStop();
        ParsedResponse response = new ParsedResponse();
        // The buffer's array is larger than what was written, so it is cut to the written length.
        new ResponseDecoder(new TBinaryProtocol.Factory()).decode(response, Arrays.copyOf(buffer.getArray(), buffer.length()));
        assertEquals(1, response.resultCode);
        assertEquals("ok", response.getMessage());
        // No field 3 was written, so the config stays null.
        assertNull(response.getConfig());
    }

    @Test
    public void failedStatusLeavesNoConnectionOpen() throws Exception {
        final ServerSocket listener = new ServerSocket(0);
        final List<String> ends = new ArrayList<String>();
        Thread address = new Thread(new Runnable() {
            public void run() {
                try (Socket socket = listener.accept()) {
                    // The reply is written at once, a 500 status with a five-byte body, without
                    // waiting for the request.
                    socket.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 5\r\n\r\nerror".getBytes(StandardCharsets.US_ASCII));
                    socket.setSoTimeout(5000);
                    InputStream in = socket.getInputStream();
                    // Reading reaches end of stream only when the client closes its side; if the
                    // connection stays open, the five-second timeout ends the wait instead.
                    while (in.read() != -1) {
                    }
                    ends.add("closed");
                } catch (SocketTimeoutException e) {
                    ends.add("still open");
                } catch (IOException e) {
                    ends.add(e.toString());
                }
            }
        });
        address.start();
        UploadUrls.urls = new String[] { "http://127.0.0.1:" + listener.getLocalPort() + "/report" };
        // A 500 status gives RESULT_NETWORK_ERROR.
        assertEquals(ReportSender.RESULT_NETWORK_ERROR, sender.send(REPORT));
        // Joining waits for the thread, so ends holds its single verdict before the check.
        address.join();
        listener.close();
        assertEquals(Arrays.asList("closed"), ends);
    }
}
