/*
 * Selects one DivText check per instance by the kind fixed at construction. Kinds 3, 6, 12, 15,
 * 18, 20–22 and 25–27 have their own list checks and send single values to the shared String check
 * n. The other listed kinds have their own single-value checks and send lists to
 * DivText.Ellipsis.d, and any kind outside 0–27 takes both defaults.
 */
package validation;

import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div2.DivText;

import java.util.List;

public final class DivTextValidator implements ValueValidator, ListValidator {

    /**
     * Fixed at construction; both switches read it, and no range check is made.
     */
    public final int kind;

    @Override
    public final boolean isValid(Object obj) {
        // Casts match the check: Double for kinds 8 and 19, String for 1, 2, 16, 17 and the
        // default, and Long for the rest; a wrong boxed type, such as an Integer for kind 0,
        // throws ClassCastException.
        switch (kind) {
            case 0:
                return DivText.F((Long) obj);
            case 1:
                return DivText.p((String) obj);
            case 2:
                return DivText.w((String) obj);
            case 3:
            case 6:
            case 12:
            case 15:
            case 18:
            case 20:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            default:
                // This shared String check also serves every kind whose own rule is a list check
                // in the method below.
                return DivText.n((String) obj);
            case 4:
                return DivText.u((Long) obj);
            case 5:
                return DivText.s((Long) obj);
            case 7:
                return DivText.f((Long) obj);
            case 8:
                return DivText.i((Double) obj);
            case 9:
                return DivText.k((Long) obj);
            case 10:
                return DivText.o((Long) obj);
            case 11:
                return DivText.h((Long) obj);
            case 13:
                return DivText.z((Long) obj);
            case 14:
                return DivText.l((Long) obj);
            case 16:
                return DivText.t((String) obj);
            case 17:
                return DivText.B((String) obj);
            case 19:
                return DivText.a((Double) obj);
            case 23:
                return DivText.v((Long) obj);
            case 24:
                return DivText.b((Long) obj);
        }
    }

    @Override
    public final boolean isValid(List list) {
        // Kind 0 given a list, for example, takes the default and is checked by DivText.Ellipsis.d
        // rather than by any list check of DivText itself.
        switch (kind) {
            case 3:
                return DivText.C((List) list);
            case 6:
                return DivText.j((List) list);
            case 12:
                return DivText.g((List) list);
            case 15:
                return DivText.d((List) list);
            case 18:
                return DivText.e((List) list);
            case 20:
                return DivText.q((List) list);
            case 21:
                return DivText.y((List) list);
            case 22:
                return DivText.A((List) list);
            case 25:
                return DivText.E((List) list);
            case 26:
                return DivText.x((List) list);
            case 27:
                return DivText.r((List) list);
            default:
                return DivText.Ellipsis.d((List) list);
        }
    }

    public DivTextValidator(int kind) {
        this.kind = kind;
    }
}
