package com.renbevia.tnqd.eventbus;

public class CaseSelectorBankBack {
    private String bank_id;//银行id
    private String bank_num;//银行卡号

    public CaseSelectorBankBack(String bank_id, String bank_num) {
        this.bank_id = bank_id;
        this.bank_num = bank_num;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }
}
