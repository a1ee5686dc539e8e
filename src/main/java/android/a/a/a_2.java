package android.a.a;

import android.os.RemoteException;
import android.util.Base64;

public class a_2 {

    /** The purchase payload as text the server decodes again: Base64, no line breaks. */
    public static String a(byte[] data) throws RemoteException {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
