package android.support.documentfile;

import com.ixdevel.res.RR;

public final class R extends RR {
}
