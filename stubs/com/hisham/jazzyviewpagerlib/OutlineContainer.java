/* Stand-in for the jazzy view pager library: the frame a page may be wrapped in (this stand-in wraps none). */
package com.hisham.jazzyviewpagerlib;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {
    public OutlineContainer(Context context) {
        super(context);
    }
}
