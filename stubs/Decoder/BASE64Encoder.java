// Stand-in for the outside Decoder.BASE64Encoder jar (no registry serves it): hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
