/*
 * For each address, ReportSenderTest expects onRequestStarted, then either onSendFailed, or
 * onResponseReceived followed by onSendSucceeded.
 */
package device.info;

/**
 * Hears the steps of ReportSender.send. The library's caller hands one in through
 * ReportSender.setListener.
 */
public interface UploadListener {
    void onRequestStarted();

    void onResponseReceived();

    void onSendSucceeded();

    void onSendFailed();
}
