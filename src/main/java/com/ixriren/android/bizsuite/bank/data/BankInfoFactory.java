/*
 * Keeps one shared instance, created on the first getInstance call, whose constructor fills a list
 * with twenty BankInfo objects. getListBank hands out a copy of that list in the order the
 * constructor adds the entries. getBank looks up one entry by its bank code.
 */
package com.ixriren.android.bizsuite.bank.data;

import com.ixriren.android.bizsuite.bank.data.BankInfo.BankInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfo.BusanBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.CityBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.DgbBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.EPostBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.GwangjuBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.HanaBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.IbkBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.JejuBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.KbStarBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.KdbBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.KebBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.KfccBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.KnBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.NhBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.ScBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.ShinhanBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.SinhyupBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.SuhyupBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.WooriBank;
import com.ixriren.android.bizsuite.bank.data.BankInfo.jbBank;

import java.util.ArrayList;

public class BankInfoFactory {

    /**
     * Filled only in the constructor and not changed afterwards in this class, so the add order is
     * the order every caller sees.
     */
    private ArrayList<BankInfo> listBankInfo = new ArrayList<>();
    private static BankInfoFactory bankInfoFactory;

    private BankInfoFactory() {
        System.out.println("BankInfoFactory.BankInfoFactory()");

        listBankInfo.add(new KdbBank());
        listBankInfo.add(new IbkBank());
        listBankInfo.add(new KbStarBank());

        listBankInfo.add(new KebBank());
        listBankInfo.add(new SuhyupBank());
        listBankInfo.add(new NhBank());

        listBankInfo.add(new WooriBank());
        listBankInfo.add(new ScBank());
        listBankInfo.add(new CityBank());

        listBankInfo.add(new DgbBank());
        listBankInfo.add(new BusanBank());
        listBankInfo.add(new GwangjuBank());

        listBankInfo.add(new JejuBank());
        listBankInfo.add(new jbBank());
        listBankInfo.add(new KnBank());

        listBankInfo.add(new KfccBank());
        listBankInfo.add(new SinhyupBank());
        listBankInfo.add(new EPostBank());
        listBankInfo.add(new HanaBank());
        listBankInfo.add(new ShinhanBank());
    }

    /**
     * The first call builds the list; each later call returns the same instance with the same
     * BankInfo objects.
     */
    public static BankInfoFactory getInstance(){
        if(bankInfoFactory == null){
            bankInfoFactory = new BankInfoFactory();
        }

        return bankInfoFactory;
    }

    public ArrayList<BankInfo> getListBank(){
        // ArrayList.clone makes a shallow copy. Callers may add, remove or reorder entries in
        // their copy without touching the factory's list, but the BankInfo objects themselves are
        // shared.
        return (ArrayList<BankInfo>) listBankInfo.clone();
    }

    /**
     * Returns the first entry whose getBankCode equals bankCode, or null when none matches. A null
     * bankCode also gives null, because equals never matches null. The empty-list guard only
     * returns null, since the constructor always fills the list.
     */
    public BankInfo getBank(String bankCode) {
        if (listBankInfo != null && !listBankInfo.isEmpty()) {
            BankInfo returnBankInfo = null;
            for (BankInfo bankInfo : listBankInfo) {
                if (bankInfo != null && bankInfo.getBankCode().equals(bankCode)) {
                    returnBankInfo = bankInfo;
                    break;
                }
            }
            return returnBankInfo;
        }
        return null;
    }
}
