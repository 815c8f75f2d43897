/*
 * Supplies fixed option lists for pickers: bank records with a branch number, bank code and name,
 * a plain list of bank names, and education levels. bankPlckerList refills one static list through
 * addData on every call, while the other two methods build a fresh list each time.
 */
package cn.qqtheme.framework.helper;

import cn.qqtheme.framework.Serializable.BankPickerData;

import java.util.ArrayList;

public class HFT_bank_data {

    /**
     * Shared by bankPlckerList and addData, and it lives on between calls.
     */
    private static ArrayList<BankPickerData> option1 = new ArrayList<>();

    public static ArrayList<BankPickerData> bankPlckerList() {
        // Cleared first so that repeated calls don't duplicate entries. The same list object is
        // returned every time, so a list kept from an earlier call changes too.
        option1.clear();
        //添加可以选择的银行名称
        addData("102100099996", "01020000", "工商银行");
        addData("103100000026", "01030000", "农业银行");
        addData("301290000007", "03010000", "交通银行");
        addData("302100011000", "03020000", "中信银行");
        addData("303100000006", "03030000", "光大银行");
        addData("304100040000", "03040000", "华夏银行");
        addData("306581000003", "03060000", "广发银行");
        addData("307584007998", "03070000", "平安银行");
        addData("308584000013", "03080000", "招商银行");
        addData("309391000011", "03090000", "兴业银行");
        addData("313332082914", "04083320", "宁波银行");
        // These two entries have an empty bank code.
        addData("325290000012", "", "上海银行");
        addData("105100000017", "", "建设银行");

        return option1;
    }

    /**
     * Appends to the shared list, so entries keep their call order.
     */
    private static void addData(String branch_no, String bank_code, String bank_name) {
        BankPickerData bankPickerData = new BankPickerData();
        bankPickerData.setBank_code(bank_code);
        bankPickerData.setBank_name(bank_name);
        bankPickerData.setBranch_no(branch_no);

        option1.add(bankPickerData);
    }

    /**
     * Holds the same names, in the same order, as the first eleven entries of bankPlckerList,
     * leaving out the last two banks there.
     */
    public static ArrayList<String> bankNameList() {
        ArrayList<String> option1 = new ArrayList<>();

        option1.add("工商银行");
        option1.add("农业银行");
        option1.add("交通银行");
        option1.add("中信银行");
        option1.add("光大银行");
        option1.add("华夏银行");
        option1.add("广发银行");
        option1.add("平安银行");
        option1.add("招商银行");
        option1.add("兴业银行");
        option1.add("宁波银行");

        return option1;
    }

    /**
     * 文化程度：小学及以下、初中、高中/中专、大专、本科、研究生、博士及以上
     * @return
     */
    public static ArrayList<String> educationInfoList() {
        ArrayList<String> option1 = new ArrayList<>();

        option1.add("小学及以下");
        option1.add("初中");
        option1.add("高中/中专");
        option1.add("大专");
        option1.add("本科");
        option1.add("研究生");
        option1.add("博士及以上");

        return option1;
    }


}
