// Stand-in for the DivKit layout library's ValueValidator: checks one field value.
package com.yandex.div.internal.parser;

public interface ValueValidator {
    boolean isValid(Object value);
}
