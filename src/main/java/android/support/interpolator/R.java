package android.support.interpolator;

import com.ixdevel.res.RR;

public final class R extends RR {
}
