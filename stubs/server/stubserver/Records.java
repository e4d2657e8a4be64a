/*
 * Part of the stand-in for the app's remote server, which can't be had.
 * This file holds the server's in-memory records (accounts, ID and signature records, stored
 * uploads, messages, payment orders). Tests read them through StubServer's methods.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

public final class Records {
    private Records() {
    }

    /** An account, keyed by its phone number (the login Username). */
    public static final class User {
        public final String phone, nickName;
        final String salt, passwordHash;
        /** Credits ("point" in user/info). */
        public int points;
        /** id_verification and sign_verification: 0 none, 1 passed, 2 under review, 3 rejected. */
        public int idState, signState;
        public IdRecord id;
        public byte[] signImage;
        public final List<StoredFile> files = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();

        User(String phone, String nickName, String salt, String passwordHash, int points) {
            this.phone = phone;
            this.nickName = nickName;
            this.salt = salt;
            this.passwordHash = passwordHash;
            this.points = points;
        }
    }

    /** What realname/verification received. */
    public record IdRecord(String realName, String idNumber, byte[] front, byte[] back, long time) {
    }

    /** An upload of file/upload, certified on arrival; key is the secret part of its certificate URLs. */
    public record StoredFile(String fid, String owner, String name, byte[] data, String sha256, long time, String key) {
    }

    /** A message of message/list; type is the app's mtype (1 ID passed, 2 ID failed, 3 certified, 4 system). */
    public record Message(int type, String text, long time) {
    }

    /** A weixin/payment order and its prepay fields. Nothing pays it but StubServer.markPaid. */
    public static final class Order {
        public final String orderId, phone, prepayId, nonceStr, timestamp, sign;
        public final int points, cents;
        public boolean paid;

        Order(String orderId, String phone, int points, int cents, String prepayId, String nonceStr,
              String timestamp, String sign) {
            this.orderId = orderId;
            this.phone = phone;
            this.points = points;
            this.cents = cents;
            this.prepayId = prepayId;
            this.nonceStr = nonceStr;
            this.timestamp = timestamp;
            this.sign = sign;
        }
    }
}
