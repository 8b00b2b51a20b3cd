/*
 * Versioned terms document holding a list of DataTerm entries; getData returns the list as stored,
 * which may be null.
 */
package com.renmerex.mycosta.network.termsAndPrivacy;

import java.util.List;

public class Term {

    private final List<DataTerm> data = null;
    private Long version;


    public List<DataTerm> getData() {
        return data;
    }

    public Long getVersion() {
        return version;
    }

}
