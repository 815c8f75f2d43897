/*
 * Serializable holder for a bank's code, name and branch number; it has setters but no getters, so
 * the values are only written through this class.
 */
package cn.qqtheme.framework.Serializable;

import java.io.Serializable;

public class BankPickerData implements Serializable {
    private String bank_code;
    private String bank_name;
    private String branch_no;

    public void setBank_code(String bank_code) { this.bank_code = bank_code; }
    public void setBank_name(String bank_name) { this.bank_name = bank_name; }
    public void setBranch_no(String branch_no) { this.branch_no = branch_no; }
}
