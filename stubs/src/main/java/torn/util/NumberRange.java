/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

import java.math.BigDecimal;

/** Numbers from min to max inclusive; a null bound is open. */
public class NumberRange {
    private final Number min, max;

    public NumberRange(Number min, Number max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(Number n) {
        BigDecimal v = new BigDecimal(n.toString());
        return (min == null || v.compareTo(new BigDecimal(min.toString())) >= 0)
            && (max == null || v.compareTo(new BigDecimal(max.toString())) <= 0);
    }
}
