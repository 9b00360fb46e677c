package com.privolin.pplive.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one wallet and its logs at three levels: single Bill entries, per-day WalletLogDay groups
 * and per-month BillMonth totals. Two fields share their types' capitalised names, so inside this
 * class WalletLogDay as a value means the field.
 */
public class BillItem {
	private Wallet wallet;
	private List<Bill> walletLog;
	private ArrayList<WalletLogDay> WalletLogDay;
	private List<BillMonth> WalletLogMonth;
	
	public List<BillMonth> getWalletLogMonth() {
		return WalletLogMonth;
	}

	public void setWalletLogMonth(List<BillMonth> walletLogMonth) {
		WalletLogMonth = walletLogMonth;
	}

	public Wallet getWallet() {
		return wallet;
	}

	public void setWallet(Wallet wallet) {
		this.wallet = wallet;
	}

	public List<Bill> getWalletLog() {
		return walletLog;
	}

	public void setWalletLog(List<Bill> walletLog) {
		this.walletLog = walletLog;
	}

	public ArrayList<WalletLogDay> getWalletLogDay() {
		return WalletLogDay;
	}

	public void setWalletLogDay(ArrayList<WalletLogDay> walletLogDay) {
		WalletLogDay = walletLogDay;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
