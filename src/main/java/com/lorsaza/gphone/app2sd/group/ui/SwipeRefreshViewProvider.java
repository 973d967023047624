/*
 * Supplies one view of a blBaseGgFrgWnd by a fixed id through requireView, doing the lookup on
 * each call and leaving caching to the holder wrapping it.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class SwipeRefreshViewProvider extends AbstractLambda implements ResultSupplier {
        public final blBaseGgFrgWnd wnd;


        public SwipeRefreshViewProvider(blBaseGgFrgWnd wnd) {
            super(0);
            this.wnd = wnd;
        }

        @Override
        public final Object getResult() {
            return wnd.requireView(2131297117);
        }
    }
