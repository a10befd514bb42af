/*
 * Lists the base and minor currency units, each with the display symbol that getSymbol returns.
 */
package com.zenberel.delivery.client.localization.money;

/**
 * Money compares these constants by identity, so KRW and HVAN stay distinct even though they share
 * a symbol. Money's formatting reads only the base currency's symbol.
 */
public enum Currency {
	
	POUND("£"),
	PENNY("p"),
	RUBLE("₽"),
	KOPECK("коп"),
	YUAN("¥"),
	TSIAO("角"), 
	RUPEE("₹"), 
	PICE("p"), 
	LIRA("TL"),
	KURUSH(""),
	PESO("$"), 
	CENTAVO("C"),
	KRW("￦"),
	HVAN("￦"),
	REAL("R$"),
	THAI_BAT("฿"),
	THAI_SATANG("sat"),
	VIETNAM_DONG("VND"),
	VIETNAM_HAO("hao"),
	PHILIPPINIAN_PESO("P"),
	PHILIPPINIAN_SENTIMO("sen"),
	INDONESIA_RUPEE("Rp"),
	RINGGIT("RM"),
	SEN("sen")
	;
	
	private String symbol;
	
	private Currency(String symbol) {
		this.symbol= symbol;
	}
	
	public String getSymbol() {
		return symbol;
	}
}
