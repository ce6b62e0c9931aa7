// Stand-in for the DivKit layout library's ListValidator: checks one list field.
package com.yandex.div.internal.parser;

import java.util.List;

public interface ListValidator {
    boolean isValid(List list);
}
