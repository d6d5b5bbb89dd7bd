/*
 * Style settings added to the base options: an enabled flag, off by default.
 */
package stylize;

import inference.BaseOptions;

public class StyleOptions extends BaseOptions {
    public boolean enabled = false;

    public StyleOptions() {
    }
}
