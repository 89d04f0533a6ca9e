// Stand-in for the B4X HttpUtils2 library's HttpJob: sends the request after the current sub returns,
// on a background thread, then raises jobdone on the target, on the main thread, with the job as sender.
package b4a.pleroma;

import android.os.*;
import anywheresoftware.b4a.*;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class httpjob {
  public String _jobname = "", _errormessage = "";
  public boolean _success;
  private Object target;
  private final Request request = new Request();
  private byte[] response = new byte[0];

  public static class Request {
    private final java.util.HashMap<String, String> headers = new java.util.HashMap<>();

    public void SetContentType(String contentType) {
      headers.put("Content-Type", contentType);
    }

    public void SetHeader(String name, String value) {
      headers.put(name, value);
    }
  }

  public void _initialize(BA ba, String name, Object target) {
    _jobname = name;
    this.target = target;
  }

  public void _download(String link) {
    send("GET", link, null);
  }

  public void _poststring(String link, String text) {
    send("POST", link, text.getBytes(StandardCharsets.UTF_8));
  }

  public Request _getrequest() {
    return request;
  }

  public String _getstring() {
    return new String(response, StandardCharsets.UTF_8);
  }

  /**
   * The body is empty here, whereas HttpJob.Release deletes the temporary file that HttpUtils2
   * keeps the response in.
   */
  public void _release() {
  }

  private void send(String method, String link, byte[] body) {
    Handler main = new Handler(Looper.getMainLooper());
    main.post(() -> new Thread(() -> {
      run(method, link, body);
      main.post(() -> ((B4AClass) target).getBA().raiseEvent2(this, false, "jobdone", true, this));
    }).start());
  }

  private void run(String method, String link, byte[] body) {
    try {
      HttpURLConnection c = (HttpURLConnection) new java.net.URL(link).openConnection();
      c.setRequestMethod(method);
      request.headers.forEach(c::setRequestProperty);
      if (body != null) {
        c.setDoOutput(true);
        c.getOutputStream().write(body);
      }
      _success = c.getResponseCode() / 100 == 2;
      InputStream in = _success ? c.getInputStream() : c.getErrorStream();
      if (in != null) response = in.readAllBytes();
      if (!_success) _errormessage = response.length > 0 ? _getstring() : c.getResponseMessage();
    } catch (java.io.IOException e) {
      _errormessage = e.toString();
    }
  }
}
