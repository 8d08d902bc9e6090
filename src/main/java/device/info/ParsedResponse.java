/*
 * Decodes the server's reply struct field by field through a Thrift protocol, keeping only the
 * result code, message and config. ResponseDecoder supplies the protocol.
 */
package device.info;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

import java.util.HashMap;
import java.util.Map;

/**
 * The collection server's reply: field 1 the result code, field 2 a message, field 3 the config.
 */
public class ParsedResponse {
    /**
     * Stays 0 when the reply has no field 1.
     */
    public int resultCode;
    private String message;
    /**
     * Null when the reply had no field 3, as ReportSenderTest's decoder test expects.
     */
    private Map<String, String> config;

    public String getMessage() {
        return message;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    void read(TProtocol in) throws TException {
        in.readStructBegin();
        // Fields may come in any order and are read until the STOP marker.
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            // A field is taken only when both id and type match; a known id with another type is
            // skipped like an unknown field.
            if (field.id == 1 && field.type == TType.I32) {
                resultCode = in.readI32();
            } else if (field.id == 2 && field.type == TType.STRING) {
                message = in.readString();
            } else if (field.id == 3 && field.type == TType.MAP) {
                TMap map = in.readMapBegin();
                config = new HashMap<String, String>();
                for (int i = 0; i < map.size; i++) {
                    // Reads the key first, then the value, map.size times; both are read as
                    // strings.
                    config.put(in.readString(), in.readString());
                }
                in.readMapEnd();
            } else {
                // Skipping consumes the whole unknown value, nested containers included, so the
                // next readFieldBegin lands on a field header.
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }
}
