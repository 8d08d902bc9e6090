/*
 * Wraps the reply bytes in an in-memory transport and lets ParsedResponse read them through a
 * protocol from the factory, so the wire format depends only on the factory passed in.
 */
package device.info;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TMemoryInputTransport;

/**
 * Reads the collection server's reply, one struct, through a protocol of the given factory.
 */
public class ResponseDecoder {
    private final TProtocolFactory protocolFactory;

    public ResponseDecoder(TProtocolFactory protocolFactory) {
        this.protocolFactory = protocolFactory;
    }

    public void decode(ParsedResponse response, byte[] data) throws TException {
        // Fills the caller's response object; decoding errors surface as TException.
        response.read(protocolFactory.getProtocol(new TMemoryInputTransport(data)));
    }
}
