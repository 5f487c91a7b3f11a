// Stands in for the Android Support Library's ActivityOptionsCompat, which arouter-api 1.5.2's Postcard uses (an Android build jetifies it to androidx).
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {

    public Bundle toBundle() {
        return null;
    }
}
