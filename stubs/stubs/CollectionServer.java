/*
 * Stand-in for the collection server that ReportSender uploads to, which can't be had here. It
 * listens on loopback, reads each POST as a JSON report and answers with the binary reply that
 * ResponseDecoder reads: result code 1, a message and the config given on its command line for a
 * report with an appkey, another code and no config for anything else.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.CollectionServer -Dexec.args="8089 key=value ..."
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionServer {
    public static final int DEFAULT_PORT = 8089;
    public static final int RESULT_OK = 1;
    public static final int RESULT_REFUSED = 2;

    /** The reports that were accepted, in order. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<String, String> config;
    private final HttpServer server;

    private CollectionServer(int port, Map<String, String> config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: a free one) that sends the config back with each accepted report. */
    public static CollectionServer start(int port, Map<String, String> config) throws IOException {
        return new CollectionServer(port, config);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = reply(RESULT_REFUSED, "only POST is taken", null);
            } else {
                reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (TException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private byte[] answer(String body) throws TException {
        JSONObject report;
        try {
            report = new JSONObject(body);
        } catch (JSONException e) {
            return reply(RESULT_REFUSED, "the report is not a JSON object", null);
        }
        if (report.optString("appkey").isEmpty()) {
            return reply(RESULT_REFUSED, "the report has no appkey", null);
        }
        received.add(report);
        System.out.println("report: " + report);
        JSONObject session = report.optJSONObject("session");
        String id = session == null ? null : session.optString("id", null);
        return reply(RESULT_OK, id == null ? "no session in the report" : "got session " + id, config);
    }

    private static byte[] reply(int resultCode, String message, Map<String, String> config) throws TException {
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        TProtocol out = new TBinaryProtocol(buffer);
        out.writeStructBegin(new TStruct("Response"));
        out.writeFieldBegin(new TField("resultCode", TType.I32, (short) 1));
        out.writeI32(resultCode);
        out.writeFieldEnd();
        out.writeFieldBegin(new TField("message", TType.STRING, (short) 2));
        out.writeString(message);
        out.writeFieldEnd();
        if (config != null) {
            out.writeFieldBegin(new TField("config", TType.MAP, (short) 3));
            out.writeMapBegin(new TMap(TType.STRING, TType.STRING, config.size()));
            for (Map.Entry<String, String> entry : config.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
            out.writeMapEnd();
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
        return Arrays.copyOf(buffer.getArray(), buffer.length());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Map<String, String> config = new LinkedHashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            config.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        start(port, config);
        System.out.println("collection stand-in listening on 127.0.0.1:" + port + " with config " + config);
    }
}
