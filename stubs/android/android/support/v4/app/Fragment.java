// Stands in for the Android Support Library's Fragment, which arouter-api 1.5.2 and its RouteProcessor look up (an Android build jetifies it to androidx).
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    public void setArguments(Bundle args) {
    }
}
