/*
 * Collects auction and auctiondetil elements into AuctionInfo and AuctionDetilInfo records and
 * delivers them as two arrays. startDocument clears both vectors, startElement appends a record
 * for each matching element it can read, in document order, and endDocument copies them into
 * arrays and calls updateNewsAuction once. An instance holds per-parse state, so it should handle
 * one document at a time.
 */
package com.raldarel.tools;

import com.raldarel.interfaces.IUpdateData;
import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.AuctionInfo;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerAuction extends DefaultHandler {
	private String userKey = new String();
	/**
	 * Filled in element order; that order becomes the order of the arrays handed to the receiver.
	 */
	private Vector<AuctionInfo> mAuctionInfo = new Vector<AuctionInfo>();
	private Vector<AuctionDetilInfo> mAuctionDetilInfo = new Vector<AuctionDetilInfo>();
	private StringBuffer tempSB = new StringBuffer();
	private IUpdateData updater;

	public XMLHandlerAuction(IUpdateData up) {
		updater = up;
	}

	/**
	 * Arrays take their size from the vectors, so a document with two auction elements and no
	 * auctiondetil gives lengths 2 and 0; a document with neither gives two empty arrays.
	 */
	@Override
	public void endDocument() throws SAXException {
		AuctionInfo[] auctioninfo = new AuctionInfo[mAuctionInfo.size()];
		AuctionDetilInfo[] auctiondetilinfo = new AuctionDetilInfo[mAuctionDetilInfo
				.size()];

		int auctionInfoCount = mAuctionInfo.size();
		for (int i = 0; i < auctionInfoCount; i++) {
			auctioninfo[i] = mAuctionInfo.get(i);
		}

		int auctionDetilInfoCount = mAuctionDetilInfo.size();
		for (int i = 0; i < auctionDetilInfoCount; i++) {
			auctiondetilinfo[i] = mAuctionDetilInfo.get(i);
		}

		updater.updateNewsAuction(auctioninfo, auctiondetilinfo);
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching is on localName, so the parser must be namespace-aware for these branches to
		// run.
		if ("auction".equals(localName)) {
			AuctionInfo ai = new AuctionInfo();
			// Missing attributes come back as null and are stored as such; if anything throws, the
			// catch drops this auction and parsing goes on.
			try {
				// Store the attributes of the auction, for future use
				ai.id = attributes.getValue("idauc");
				ai.title = attributes.getValue("title");
				ai.description = attributes.getValue("description");
				ai.country = attributes.getValue("country");
				ai.harga = attributes.getValue("harga");
				ai.img = attributes.getValue("img");
				ai.kategori = attributes.getValue("kategori");
				ai.limitend = attributes.getValue("limitend");
				ai.userid = attributes.getValue("userpost");
				ai.waktu = attributes.getValue("waktu");
				ai.idvalid = attributes.getValue("idvalid");
				ai.limitd = attributes.getValue("limitd");
				ai.limith = attributes.getValue("limith");
				ai.limitm = attributes.getValue("limitm");
				ai.limits = attributes.getValue("limits");
				ai.username = attributes.getValue("username");
				ai.first = attributes.getValue("first");
				ai.last = attributes.getValue("last");
				ai.img_profil = attributes.getValue("img_profil");
				ai.img_latar = attributes.getValue("img_latar");
				ai.pin = attributes.getValue("pin");
				ai.terjual = attributes.getValue("terjual");

				mAuctionInfo.add(ai);
			} catch (Exception exp) {

			}
		} else if ("auctiondetil".equals(localName)) {
			// Unlike auction, this branch keeps userpost in a field named userpost rather than
			// userid, and adds idauction, status and approve.
			AuctionDetilInfo adi = new AuctionDetilInfo();
			try {
				// Store the attributes of the auction detail, for future use
				adi.iddetil = attributes.getValue("iddetil");
				adi.idauction = attributes.getValue("idauction");
				adi.harga = attributes.getValue("harga");
				adi.status = attributes.getValue("status");
				adi.userpost = attributes.getValue("userpost");
				adi.waktu = attributes.getValue("waktu");
				adi.username = attributes.getValue("username");
				adi.first = attributes.getValue("first");
				adi.last = attributes.getValue("last");
				adi.pin = attributes.getValue("pin");
				adi.img_profil = attributes.getValue("img_profil");
				adi.img_latar = attributes.getValue("img_latar");
				adi.idvalid = attributes.getValue("idvalid");
				adi.approve = attributes.getValue("approve");
				adi.country = attributes.getValue("country");

				mAuctionDetilInfo.add(adi);
			} catch (Exception exp) {

			}
		}

		try {
			// Call the superclass to finish processing any tag that was just
			// found
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {

		}
	}

	/**
	 * startDocument leaves this buffer untouched, so text accumulates across every document parsed
	 * by the same instance.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Append all given characters to the buffer
		tempSB.append(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException {
		// Only the two vectors are reset, so records never carry over between documents parsed by
		// one instance.
		mAuctionInfo.clear();
		mAuctionDetilInfo.clear();
		super.startDocument();
	}

}
