/*
 * Holds a document number together with a short detail line number.
 */
package com.galdenix.hospitality.bl.services;

class LinkConsAndSale {

  public String no;
  public short dno;

  LinkConsAndSale(String no, short dno) {
    this.no = no;
    this.dno = dno;
  }
}
