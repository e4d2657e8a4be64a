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
        public final String phone;
        public final String nickName;
        final String salt;
        final String passwordHash;
        /** Credits ("point" in user/info). */
        public int points;
        /** id_verification and sign_verification: 0 none, 1 passed, 2 under review, 3 rejected. */
        public int idState;
        public int signState;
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
    public static final class IdRecord {
        public final String realName;
        public final String idNumber;
        public final byte[] front;
        public final byte[] back;
        public final long time;

        IdRecord(String realName, String idNumber, byte[] front, byte[] back, long time) {
            this.realName = realName;
            this.idNumber = idNumber;
            this.front = front;
            this.back = back;
            this.time = time;
        }
    }

    /** An upload of file/upload; certified on arrival. */
    public static final class StoredFile {
        public final String fid;
        public final String owner;
        public final String name;
        public final byte[] data;
        public final String sha256;
        public final long time;
        /** Secret part of the certificate URLs. */
        final String key;

        StoredFile(String fid, String owner, String name, byte[] data, String sha256, long time, String key) {
            this.fid = fid;
            this.owner = owner;
            this.name = name;
            this.data = data;
            this.sha256 = sha256;
            this.time = time;
            this.key = key;
        }
    }

    /** A message of message/list; type is the app's mtype (1 ID passed, 2 ID failed, 3 certified, 4 system). */
    public static final class Message {
        public final int type;
        public final String text;
        public final long time;

        Message(int type, String text, long time) {
            this.type = type;
            this.text = text;
            this.time = time;
        }
    }

    /** A weixin/payment order. Nothing pays it but StubServer.markPaid. */
    public static final class Order {
        public final String orderId;
        public final String phone;
        public final int points;
        public final int cents;
        public final String prepayId;
        public final String nonceStr;
        public final String timestamp;
        public final String sign;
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
