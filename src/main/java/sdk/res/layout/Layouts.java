/*
 * Re-exports the banner wrapper's layout id from the shared R class under this package.
 */
package sdk.res.layout;

import common.oppo.res.R;

/** The layouts that AdAgent inflates. */
public final class Layouts {
    public static final int ad_banner_wrap = R.layout.ad_banner_wrap;

    private Layouts() {
    }
}
