/*
 * Orders strings with a Collator for the default locale, fetched once in the constructor, so
 * sorting follows that locale's rules rather than raw char values.
 */
package com.ixvazo.reader.core.view;

import java.text.Collator;
import java.util.Comparator;

class CollatorComparator implements Comparator<String> {
    private final Collator collator;

    final FileManagerAdapter adapter;

    CollatorComparator(FileManagerAdapter adapter)
    {
        this.adapter = adapter;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(String s1, String s2)
    {
        return collator.compare(s1, s2);
    }
}
