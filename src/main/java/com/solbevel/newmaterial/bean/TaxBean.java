/*
 * Bean holding two strings, invoice_title and tax_number, with plain getters and setters and no
 * checks, so either may be null.
 */
package com.solbevel.newmaterial.bean;

public class TaxBean {
    private String invoice_title;
    private String tax_number;

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getTax_number() {
        return tax_number;
    }

    public void setTax_number(String tax_number) {
        this.tax_number = tax_number;
    }
}
