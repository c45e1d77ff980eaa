/*
 * Turns one XML document into four arrays of RaldarelInfo, RaldarelDetilInfo, RadioUpdateInfo and
 * RadioUpdateDetilInfo records and passes them to an IUpdateData receiver. startDocument empties
 * four vectors, startElement appends a record for each matching element it can read, in document
 * order, and endDocument copies each vector into an array and calls updateNewsCountry once. The
 * vectors are per-instance state, so one instance should parse one document at a time.
 */
package com.raldarel.tools;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler1 extends DefaultHandler {
	private String userKey = new String();
	/**
	 * Filled in element order during a parse; that order is kept in the arrays handed on.
	 */
	private Vector<RaldarelInfo> mRaldarelInfo = new Vector<RaldarelInfo>();
	private Vector<RaldarelDetilInfo> mRaldarelDetilInfo = new Vector<RaldarelDetilInfo>();
	private Vector<RadioUpdateInfo> mRadioUpdateInfo = new Vector<RadioUpdateInfo>();
	private Vector<RadioUpdateDetilInfo> mRadioUpdateDetilInfo = new Vector<RadioUpdateDetilInfo>();
	private IUpdateData updater;

	public XMLHandler1(IUpdateData up) {
		updater = up;
	}

	/**
	 * Array sizes come from the vectors, so a document with three raldarel elements and nothing
	 * else yields lengths 3, 0, 0 and 0, never null arrays.
	 */
	@Override
	public void endDocument() throws SAXException {
		RaldarelInfo[] potaboxinfo = new RaldarelInfo[mRaldarelInfo.size()];
		RaldarelDetilInfo[] potaboxdetilinfo = new RaldarelDetilInfo[mRaldarelDetilInfo.size()];
		RadioUpdateInfo[] radioupdateinfo = new RadioUpdateInfo[mRadioUpdateInfo.size()];
		RadioUpdateDetilInfo[] radioupdatedetilinfo = new RadioUpdateDetilInfo[mRadioUpdateDetilInfo.size()];

		int raldarelInfoCount = mRaldarelInfo.size();
		for (int i = 0; i < raldarelInfoCount; i++) {
			potaboxinfo[i] = mRaldarelInfo.get(i);
		}

		int raldarelDetilInfoCount = mRaldarelDetilInfo.size();
		for (int i = 0; i < raldarelDetilInfoCount; i++) {
			potaboxdetilinfo[i] = mRaldarelDetilInfo.get(i);
		}

		int radioupdateinfoCount = mRadioUpdateInfo.size();
		for (int i = 0; i < radioupdateinfoCount; i++) {
			radioupdateinfo[i] = mRadioUpdateInfo.get(i);
		}

		int radioupdatedetilinfoCount = mRadioUpdateDetilInfo.size();
		for (int i = 0; i < radioupdatedetilinfoCount; i++) {
			radioupdatedetilinfo[i] = mRadioUpdateDetilInfo.get(i);
		}

		// Send the parsed data to the UI to be displayed
		updater.updateNewsCountry(potaboxinfo, potaboxdetilinfo,
				radioupdateinfo, radioupdatedetilinfo);
		super.endDocument();
	}

	/**
	 * Dispatch uses localName, which SAX fills only for a namespace-aware parser; with an empty
	 * localName no branch matches and nothing is recorded.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("raldarel".equals(localName)) {
			RaldarelInfo pi = new RaldarelInfo();
			// getValue returns null for an absent attribute, so missing fields stay null; the
			// record is added last, so if anything throws, the catch drops it silently.
			try {
				// Store the attributes of the post, for future use
				pi.id = attributes.getValue("idpb");
				pi.coment = attributes.getValue("coment");
				pi.img = attributes.getValue("img");
				pi.kategori = attributes.getValue("kategori");
				pi.userid = attributes.getValue("userpost");
				pi.waktu = attributes.getValue("waktu");
				pi.username = attributes.getValue("username");
				pi.first = attributes.getValue("first");
				pi.last = attributes.getValue("last");
				pi.pin = attributes.getValue("pin");
				pi.img_profil = attributes.getValue("img_profil");
				pi.img_latar = attributes.getValue("img_latar");
				pi.country = attributes.getValue("country");

				mRaldarelInfo.add(pi);
			} catch (Exception exp) {

			}
		} else if ("potaboxdetil".equals(localName)) {
			// Compared with raldarel, this branch adds iddetil, idpb, tipe and unik, has no img,
			// and like it reads userpost into userid.
			RaldarelDetilInfo pdi = new RaldarelDetilInfo();
			try {
				// Store the attributes of the post detail, for future use
				pdi.iddetil = attributes.getValue("iddetil");
				pdi.idpb = attributes.getValue("idpb");
				pdi.coment = attributes.getValue("coment");
				pdi.tipe = attributes.getValue("tipe");
				pdi.kategori = attributes.getValue("kategori");
				pdi.userid = attributes.getValue("userpost");
				pdi.waktu = attributes.getValue("waktu");
				pdi.username = attributes.getValue("username");
				pdi.first = attributes.getValue("first");
				pdi.last = attributes.getValue("last");
				pdi.pin = attributes.getValue("pin");
				pdi.img_profil = attributes.getValue("img_profil");
				pdi.img_latar = attributes.getValue("img_latar");
				pdi.unik = attributes.getValue("unik");
				pdi.country = attributes.getValue("country");
				
				mRaldarelDetilInfo.add(pdi);
			} catch (Exception exp) {

			}
		} else if ("radioupdate".equals(localName)) {
			RadioUpdateInfo rfi = new RadioUpdateInfo();
			try {
				// Store the attributes of the radio update, for future use
				rfi.id = attributes.getValue("id");
				rfi.coment = attributes.getValue("coment");
				rfi.first = attributes.getValue("first");
				rfi.waktu = attributes.getValue("waktu");
				rfi.chanel = attributes.getValue("chanel");
				// A new Koneksi is built for each radioupdate element, and its URL is put in front
				// of the image path.
				Koneksi k = new Koneksi("/pp/");
				String url = k.getUrl();
				// An absent img_profil gives null, isEmpty throws and this record is skipped; an
				// empty value is stored as an empty string, and a.jpg becomes the URL followed by
				// a.jpg.
				if (!attributes.getValue("img_profil").isEmpty()) {
					rfi.img_profil = url + attributes.getValue("img_profil");
				} else {
					rfi.img_profil = "";
				}

				mRadioUpdateInfo.add(rfi);
			} catch (Exception exp) {

			}
		} else if ("radioupdatedetil".equals(localName)) {
			// Same fields as potaboxdetil except country, with img_profil stored as given, without
			// any URL prefix.
			RadioUpdateDetilInfo rfi = new RadioUpdateDetilInfo();
			try {
				// Store the attributes of the radio update detail, for future use
				rfi.iddetil = attributes.getValue("iddetil");
				rfi.idpb = attributes.getValue("idpb");
				rfi.coment = attributes.getValue("coment");
				rfi.tipe = attributes.getValue("tipe");
				rfi.kategori = attributes.getValue("kategori");
				rfi.userid = attributes.getValue("userpost");
				rfi.waktu = attributes.getValue("waktu");
				rfi.username = attributes.getValue("username");
				rfi.first = attributes.getValue("first");
				rfi.last = attributes.getValue("last");
				rfi.pin = attributes.getValue("pin");
				rfi.img_profil = attributes.getValue("img_profil");
				rfi.img_latar = attributes.getValue("img_latar");
				rfi.unik = attributes.getValue("unik");

				mRadioUpdateDetilInfo.add(rfi);
			} catch (Exception exp) {

			}
		} 

		// DefaultHandler.startElement does nothing; this runs for every element, matched or not.
		try {
			// Call the superclass to finish processing any tag that was just
			// found
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {

		}
	}

	@Override
	public void startDocument() throws SAXException {
		// Clearing here lets the same handler parse a later document without earlier records
		// reaching the next endDocument.
		mRaldarelInfo.clear();
		mRaldarelDetilInfo.clear();
		mRadioUpdateInfo.clear();
		mRadioUpdateDetilInfo.clear();
		super.startDocument();
	}
}
