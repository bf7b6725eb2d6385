/*
 * Shows an operator logo chosen by a one-character code. setImage turns the code's character value
 * into an index into logoImages and shows that drawable. It shows a transparent image instead when
 * the code is empty or the index falls outside the table. The XML constructor leaves the image
 * unset, while the String constructor applies the code at once.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class Logo extends AppCompatImageView implements Interface {

	/**
	 * Entries are looked up by a position computed from the code character, so order matters.
	 * Inserting or reordering entries changes which logo every later code shows.
	 */
	static final int[] logoImages = new int[] {
		R.drawable.nordbahn,
		R.drawable.flx,
		R.drawable.erfurter,
		R.drawable.sweg,
		R.drawable.prignitzer,
		R.drawable.laenderbahn,
		R.drawable.vias,
		R.drawable.pkp_skm,
		R.drawable.pl_kw,
		R.drawable.polregio,
		R.drawable.pl_kd,
		R.drawable.pl_kml,
		R.drawable.pl_lka,
		R.drawable.pl_ks,
		R.drawable.pl_wkd,
		R.drawable.pl_skw,
		R.drawable.ns,
		R.drawable.connexxion,
		R.drawable.nmbs,
		R.drawable.db,
		R.drawable.veolia,
		R.drawable.arriva,
		R.drawable.blauwnet,
		R.drawable.valleilijn,
		R.drawable.keolis,
		R.drawable.breng,
		R.drawable.thalys,
		R.drawable.ice,
		R.drawable.eurostar,
		R.drawable.railpromo,
		R.drawable.sncf,
		R.drawable.ter,
		R.drawable.inoui,
		R.drawable.rnet,
		R.drawable.uov,
		R.drawable.htm,
		R.drawable.ret,
		R.drawable.gvb,
		R.drawable.zlsm,
		R.drawable.ssn,
		R.drawable.eurocity,
		R.drawable.euronight,
		R.drawable.railjet,
		R.drawable.qbuzz,
		R.drawable.abellio,
		R.drawable.rer,
		R.drawable.westfalenbahn,
		R.drawable.metronom,
		R.drawable.leo,
		R.drawable.cd,
		R.drawable.cfl,
		R.drawable.ave,
		R.drawable.renfe,
		R.drawable.koleje_maz,
		R.drawable.pkp_ic,
		R.drawable.oebb,
		R.drawable.sbb,
		R.drawable.dsb,
		R.drawable.sj,
		R.drawable.vy,
		R.drawable.erixx,
		R.drawable.enno,
		R.drawable.transdev,
		R.drawable.agilis,
		R.drawable.cantus,
		R.drawable.evb,
		R.drawable.odeg,
		R.drawable.rtb,
		R.drawable.stb,
		R.drawable.cp,
		R.drawable.vr,
		R.drawable.sz,
		R.drawable.zssk,
		R.drawable.sbahn,
		R.drawable.cat,
		R.drawable.aex,
		R.drawable.oresundstag,
		R.drawable.flytoget,
		R.drawable.flaam,
		R.drawable.hermes,
		R.drawable.trenitalia,
		R.drawable.trenord,
		R.drawable.thello,
		R.drawable.arst_italia,
		R.drawable.fertagus,
		R.drawable.fer_italia,
		R.drawable.ntvspa,
		R.drawable.trainose,
		R.drawable.ouigo,
		R.drawable.railexperts,
		R.drawable.allegro,
		R.drawable.locon,
		R.drawable.rzd,
		R.drawable.bc,
		R.drawable.uz,
		R.drawable.cfm,
		R.drawable.lg, 
		R.drawable.pv,
		R.drawable.elron,
		R.drawable.go,
		R.drawable.gr,
		R.drawable.hsh,
		R.drawable.zrs,
		R.drawable.zfbh,
		R.drawable.skpl,	
		R.drawable.bdz,
		R.drawable.cfr,
		R.drawable.rt,
		R.drawable.tfc,
		R.drawable.irc,
		R.drawable.atc, 
		R.drawable.sftra,
		R.drawable.rj,
		R.drawable.gwtr,
		R.drawable.jhmd,
		R.drawable.mav,
		R.drawable.gysev,
		R.drawable.ady,
		R.drawable.scr,
		R.drawable.kdj,
		R.drawable.zpcg,
		R.drawable.mzt,
		R.drawable.ir,
		R.drawable.enterprise,
		R.drawable.translink,
		R.drawable.vt,
		R.drawable.c2c,
		R.drawable.cs,
		R.drawable.ch,
		R.drawable.xc,
		R.drawable.emt,
		R.drawable.sn,
		R.drawable.gx,
		R.drawable.gn,
		R.drawable.tl,
		R.drawable.gc,
		R.drawable.ga,
		R.drawable.gwr,
		R.drawable.hc,
		R.drawable.hx,
		R.drawable.ht,
		R.drawable.lm,
		R.drawable.mer,
		R.drawable.nt,
		R.drawable.sr,
		R.drawable.se,
		R.drawable.swr,
		R.drawable.tfl,
		R.drawable.tpe,
		R.drawable.et,
		R.drawable.fgc,
		R.drawable.fgv,
		R.drawable.sfm,
		R.drawable.sv,
		R.drawable.tk,
		R.drawable.snalltaget,
		R.drawable.vta,
		R.drawable.ul,
		R.drawable.sl,
		R.drawable.tkab,
		R.drawable.xtrafik,
		R.drawable.varmland,
		R.drawable.norrtag,
		R.drawable.skjb,
		R.drawable.itab,
		R.drawable.krosatagen,
		R.drawable.klt,
		R.drawable.mtr,
		R.drawable.ostgota,
		R.drawable.skanetrafiken,
		R.drawable.tib,
		R.drawable.tcdd,
		R.drawable.hzpp,
		R.drawable.gkb,
		R.drawable.blb,
		R.drawable.slb,
		R.drawable.stlb,
		R.drawable.wb,
		R.drawable.sth,	
		R.drawable.tper,
		R.drawable.gtt,
		R.drawable.fuc,
		R.drawable.tft,
		R.drawable.sad,
		R.drawable.st,
		R.drawable.sangritana,
		R.drawable.bls,
		R.drawable.rhb,
		R.drawable.mgb,
		R.drawable.ab,
		R.drawable.bdwm,
		R.drawable.cj,
		R.drawable.rigi,
		R.drawable.sob,
		R.drawable.szu,
		R.drawable.tmr,
		R.drawable.tpf,
		R.drawable.trn,
		R.drawable.travys,
		R.drawable.asm,
		R.drawable.mbc,
		R.drawable.jb,
		R.drawable.fart,
		R.drawable.flp,
		R.drawable.fwb,
		R.drawable.ggb,
		R.drawable.leb,
		R.drawable.kwo,
		R.drawable.fmg,
		R.drawable.gp,
		R.drawable.nstcm,
		R.drawable.rbs,
		R.drawable.tpc,
		R.drawable.aar,
		R.drawable.zb,
		R.drawable.lt,
		R.drawable.mjba,
		R.drawable.nj,
		R.drawable.ratp,
		R.drawable.hans,
		R.drawable.scandlines,
		R.drawable.press,
		R.drawable.bvb,
		R.drawable.postauto,
		R.drawable.busost,
		R.drawable.avg,
		R.drawable.davos,
		R.drawable.pizol,
		R.drawable.thurbo,
		R.drawable.vbz,
		R.drawable.neb,
		R.drawable.neg,
		R.drawable.hlb,
		R.drawable.movia,
		R.drawable.metroselskabet,
		R.drawable.sta,
		R.drawable.ktz,
		R.drawable.dprk,
		R.drawable.china,
		R.drawable.crh,
		R.drawable.ne,
		R.drawable.hsb,
		R.drawable.crossrail,
		R.drawable.bogg,
		R.drawable.bte,
	};

	/**
	 * Used when inflating from XML; no image is set until setImage is called.
	 */
	public Logo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Logo(Context context, String image) {
		super(context);
		setImage(image);
	}

	/**
	 * Character values up to 160 are offset by 48, and higher ones by 82. For example, value 48
	 * gives index 0, 65 gives index 17, and 161 gives index 79.
	 */
	public void setImage(String image) {
		if(image.length() > 0) {
			int index = image.charAt(0);
			if(index > 160)
				index -= 82;
			else
				index -= 48;

			// Any index outside the array throws, including the negative indices that come from
			// values below 48. The catch then records error code 801, logs the index and shows a
			// transparent image instead of failing.
			try {
				setImageResource(logoImages[index]);
			} catch(Exception e){
				ATreinApp.errorCode = 801;
				Log.d("ActuTrein C: ", Integer.toString(index));
				setImageResource(android.R.color.transparent);
			}
		} else {
			// An empty code clears the view to transparent instead of reading charAt(0).
			setImageResource(android.R.color.transparent);
		}
	}

}
