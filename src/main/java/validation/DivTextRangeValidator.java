/*
 * Routes DivText, range, range border and template checks through one class, with the kind given
 * at construction choosing which static check receives a value or a list. The single-value isValid
 * casts its argument to String or Long as its case requires, while the list isValid has its own
 * cases only for kinds 0, 1, 6 and 23–26. A kind with no case in a method falls to that method's
 * default check rather than failing, so any int still yields a result from both methods.
 */
package validation;

import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div2.DivText;
import com.yandex.div2.DivTextRangeBorder;
import com.yandex.div2.DivTextRangeBorderTemplate;
import com.yandex.div2.DivTextTemplate;

import java.util.List;

public final class DivTextRangeValidator implements ListValidator, ValueValidator {

    /**
     * Fixed at construction and read by both switches; a kind matched by neither switch, such as
     * 27 or anything outside 0–28, takes each method's default.
     */
    public final int kind;

    @Override
    public final boolean isValid(Object obj) {
        // The cast follows the case, Long for numeric checks and String for text ones; a value of
        // another type, such as an Integer, throws ClassCastException before any check runs.
        switch (kind) {
            case 2:
                return DivText.Ellipsis.e((String) obj);
            case 3:
                return DivText.Ellipsis.a((String) obj);
            case 4:
                return DivText.Image.a((Long) obj);
            case 5:
                return DivText.Image.b((Long) obj);
            case 6:
            case 23:
            case 24:
            case 25:
            case 26:
            // Kinds 6 and 23–26 have list checks in the other method; here they share this String
            // check with every unlisted kind, for example 0, 1 or 27.
            default:
                return DivTextTemplate.q((String) obj);
            case 7:
                return DivText.Range.a((Long) obj);
            case 8:
                return DivText.Range.g((Long) obj);
            case 9:
                return DivText.Range.j((Long) obj);
            case 10:
                return DivText.Range.i((Long) obj);
            case 11:
                return DivText.Range.f((Long) obj);
            case 12:
                return DivText.Range.k((String) obj);
            case 13:
                return DivText.Range.h((String) obj);
            case 14:
                return DivText.Range.d((Long) obj);
            case 15:
                return DivText.Range.l((Long) obj);
            case 16:
                return DivText.Range.e((Long) obj);
            case 17:
                return DivText.Range.c((Long) obj);
            case 18:
                return DivText.Range.b((Long) obj);
            case 19:
                return DivTextRangeBorder.b((Long) obj);
            case 20:
                return DivTextRangeBorder.a((Long) obj);
            case 21:
                return DivTextRangeBorderTemplate.b((Long) obj);
            case 22:
                return DivTextRangeBorderTemplate.a((Long) obj);
            case 28:
                return DivTextTemplate.y((String) obj);
        }
    }

    @Override
    public final boolean isValid(List list) {
        // Only kinds 0, 1, 6 and 23–26 have a list check of their own; for example, kind 7 given a
        // list reaches DivTextTemplate.K through the default.
        switch (kind) {
            case 0:
                return DivText.Ellipsis.b((List) list);
            case 1:
                return DivText.Ellipsis.c((List) list);
            case 6:
                return DivText.Range.m((List) list);
            case 23:
                return DivTextTemplate.a((List) list);
            case 24:
                return DivTextTemplate.L((List) list);
            case 25:
                return DivTextTemplate.l((List) list);
            case 26:
                return DivTextTemplate.D((List) list);
            default:
                return DivTextTemplate.K((List) list);
        }
    }

    public DivTextRangeValidator(int kind) {
        this.kind = kind;
    }
}
