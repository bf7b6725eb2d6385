/*
 * Shows a train composition as a horizontally scrollable row of image segments built from a
 * character code. Construction builds a fixed view tree: the scroll view holds a vertical wrapper,
 * and the wrapper holds the row. setAfbeelding clears the row and refills it with one ImageView
 * per drawable id, in left-to-right order. Touch handling asks the parent to stop intercepting at
 * the start of a gesture, so horizontal drags scroll the row instead of the surrounding container.
 * The string constructors render at once; the XML constructor leaves the row empty until
 * setAfbeelding is called.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

/**
 * Every constructor runs init before anything else. setAfbeelding and setMinimumWidth both use
 * trein, so the row has to exist before either is called.
 */
public class TreinAfbeelding extends HorizontalScrollView implements Interface {
	/**
	 * Vertical wrapper that is the scroll view's single child; its bottom padding leaves 6 px of
	 * space under the row.
	 */
	protected LinearLayout vbox;
	/**
	 * Row of segment images, horizontal because that is LinearLayout's default orientation. It is
	 * emptied and refilled on each setAfbeelding call.
	 */
	protected LinearLayout trein;

	@Override
	public synchronized boolean onTouchEvent(MotionEvent ev) {
	    // Only ACTION_DOWN triggers the request, and it covers the rest of that gesture. This
	    // keeps an enclosing pager or list from taking over horizontal drags meant to scroll the
	    // train.
	    if(ev.getAction() == MotionEvent.ACTION_DOWN) {
	        // A view that is not attached has no parent, hence the null check.
	        if(getParent() != null)
	            getParent().requestDisallowInterceptTouchEvent(true);
	    }

	    // Scrolling and flinging still come from HorizontalScrollView's own handling; the event
	    // result is passed back unchanged.
	    return super.onTouchEvent(ev);
	}

	/**
	 * Builds the view tree and renders the given code right away.
	 */
	public TreinAfbeelding(Context c, String afb) {
		super(c);
		init(c);
		setAfbeelding(afb);
	}

	/**
	 * Inflation constructor: only the empty view tree is built, so nothing shows until
	 * setAfbeelding is called.
	 */
	public TreinAfbeelding(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	/**
	 * Renders the code the same way as the (Context, String) constructor.
	 */
	public TreinAfbeelding(Context c, String afb, ViewPager vp, int ah) {
		super(c);
		init(c);
		setAfbeelding(afb);
	}

	/**
	 * HorizontalScrollView accepts only one direct child and throws if given a second. That is why
	 * the row goes inside vbox instead of being added to this view directly.
	 */
	private void init(Context c) {
		vbox = new LinearLayout(c);
		vbox.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels: 6 px at the bottom, none on the other sides.
		vbox.setPadding(0, 0, 0, 6);
		trein = new LinearLayout(c);
		vbox.addView(trein);
		this.addView(vbox);
	}

	@Override
	public void setMinimumWidth(int minpx) {
		super.setMinimumWidth(minpx);
		// Passing the minimum width down to the row means a short train still makes the row span
		// at least that width.
		trein.setMinimumWidth(minpx);
	}

	// Each character of the code stands for one train unit and is expanded into its image segments.
	public void setAfbeelding(String afb) {
		// Clearing first makes each call replace the shown train instead of appending to it.
		trein.removeAllViews();
		// Drawable ids in display order; each entry becomes one ImageView in the final loop.
		List<Integer> al = new ArrayList<Integer>();

		// split takes a regex, and "$" is the end-of-input anchor, so the code comes back as a
		// single piece holding every character. As a result i is only 0, x runs over the whole
		// code, and the x == 0 checks below mean "first character of the code". A null afb throws
		// NullPointerException here.
		for (int i = 0; i < afb.split("$").length; i++) {
			for (int x = 0; x < afb.split("$")[i].length(); x++) {
				// A character with no matching case adds nothing, so unknown codes are skipped
				// without error and only known units appear.
				switch (afb.split("$")[i].charAt(x)) {
					case '0':
						// Cases '0', '1' and '2' differ only in length: 4, 5 and 6 copies of the
						// same i10 segment.
						for (int y = 0; y < 4; y++)al.add(R.drawable.i10);
						break;
					case '1':
						for (int y = 0; y < 5; y++)al.add(R.drawable.i10);
						break;
					case '2':
						for (int y = 0; y < 6; y++)al.add(R.drawable.i10);
						break;
					case '3':
					case '5':
						// '5' shares the body of '3' but puts the left cap m4_l first. So '5'
						// gives m4_l, m4_m, m4_m, while '3' gives just the two m4_m.
						if (afb.split("$")[i].charAt(x) == '5')al.add(R.drawable.m4_l);
						al.add(R.drawable.m4_m);
						al.add(R.drawable.m4_m);
						break;
					case '4':
						al.add(R.drawable.m4_m);
						al.add(R.drawable.m4_m);
						al.add(R.drawable.m4_m);
						break;
					case '6':
					case '7':
						// The left cap is used only when this unit is the first character of the
						// code; anywhere else a plain m6_m takes its place. So "6" alone gives
						// m6_l plus three m6_m, and '7' appends one more m6_m. No right cap is
						// added for this group.
						if (x == 0)al.add(R.drawable.m6_l);
						else al.add(R.drawable.m6_m);
						for (int y = 0; y < 3; y++)al.add(R.drawable.m6_m);
						if (afb.split("$")[i].charAt(x) == '7')al.add(R.drawable.m6_m);
						break;
					case '8':
					case '9':
						// Same first-or-not rule, plus a right cap m5_r when the unit is not
						// first. Example "08": '0' gives four i10, then '8' at x = 1 gives one
						// m5_m, seven more m5_m and m5_r, thirteen images in all.
						if (x == 0)al.add(R.drawable.m5_l);
						else al.add(R.drawable.m5_m);
						for (int y = 0; y < 7; y++)al.add(R.drawable.m5_m);
						if (afb.split("$")[i].charAt(x) == '9')al.add(R.drawable.m5_m);
						if (x != 0)al.add(R.drawable.m5_r);
						break;
					case ':':
						for (int y = 0; y < 5; y++)al.add(R.drawable.i6);
						break;
					case ';':
						al.add(R.drawable.ar41_l);
						al.add(R.drawable.ar41_r);
						break;
					case '<':
						al.add(R.drawable.am74_l);
						al.add(R.drawable.am74_r);
						break;
					case '=':
						al.add(R.drawable.am86_l);
						al.add(R.drawable.am86_r);
						break;
					case '>':
						al.add(R.drawable.am96_l);
						al.add(R.drawable.am96_m);
						al.add(R.drawable.am96_r);
						break;
					case '?':
						al.add(R.drawable.ms08_l);
						al.add(R.drawable.ms08_m);
						al.add(R.drawable.ms08_r);
						break;
					case '@':
						al.add(R.drawable.am80);
						break;
					case 'A':
						al.add(R.drawable.protos);
						break;
					case 'B':
						for (int y = 0; y < 9; y++)al.add(R.drawable.icb);
						break;
					case 'C':
					case 'D':
						al.add(R.drawable.ddz_l);
						al.add(R.drawable.ddz_m);
						al.add(R.drawable.ddz_m);
						if (afb.split("$")[i].charAt(x) == 'D') {
							al.add(R.drawable.ddz_m);
							al.add(R.drawable.ddz_m);
						}
						al.add(R.drawable.ddz_r);
						break;
					case 'E':
						al.add(R.drawable.dm90);
						break;
					case 'F':
						al.add(R.drawable.e1700);
						break;
					case 'G':
					case 'H':
					case 'I':
					case 'J':
						al.add(R.drawable.gtw_al);
						if (afb.split("$")[i].charAt(x) == 'H' || afb.split("$")[i].charAt(x) == 'J')al.add(R.drawable.gtw_am);
						if (afb.split("$")[i].charAt(x) != 'I' && afb.split("$")[i].charAt(x) != 'J')al.add(R.drawable.gtw_ad);
						else al.add(R.drawable.gtw_ae);
						al.add(R.drawable.gtw_ar);
						break;
					case 'K':
						al.add(R.drawable.ice_l);
						al.add(R.drawable.ice_a);
						al.add(R.drawable.ice_b);
						al.add(R.drawable.ice_c);
						al.add(R.drawable.ice_b);
						al.add(R.drawable.ice_a);
						al.add(R.drawable.ice_b);
						al.add(R.drawable.ice_r);
						break;
					case 'L':
					case 'M':
						al.add(R.drawable.icm_l);
						al.add(R.drawable.icm_m);
						if (afb.split("$")[i].charAt(x) == 'M')al.add(R.drawable.icm_m);
						al.add(R.drawable.icm_r);
						break;
					case 'n':
					case 'N':
					case 'O':
						// Lowercase 'n' shares this group. The left cap comes only at x == 0 and
						// the right cap only otherwise. There are 5 icr_e for 'n', 6 for 'N' (one
						// added before the loop) and 8 for 'O'.
						if (x == 0) al.add(R.drawable.icr_l);
						if (afb.split("$")[i].charAt(x) == 'N')al.add(R.drawable.icr_e);
						for (int y = 0; y < (afb.split("$")[i].charAt(x) == 'O'?8:5); y++)al.add(R.drawable.icr_e);
						if (x != 0)al.add(R.drawable.icr_r);
						break;
					case 'P':
						al.add(R.drawable.icr_e);
						al.add(R.drawable.icr_e);
						al.add(R.drawable.icr_b);
						al.add(R.drawable.icr_d);
						al.add(R.drawable.icr_e);
						al.add(R.drawable.icr_f);
						break;
					case 'Q':
						for (int y = 0; y < 7; y++)al.add(R.drawable.i6);
						break;
					case 'R':
						al.add(R.drawable.lint_t);
						break;
					case 'S':
						al.add(R.drawable.mat64);
						break;
					case 'T':
					case 'U':
						al.add(R.drawable.sgmm_l);
						if (afb.split("$")[i].charAt(x) == 'U')al.add(R.drawable.sgmm_m);
						al.add(R.drawable.sgmm_r);
						break;
					case 'V':
					case 'W':
						al.add(R.drawable.slt_l);
						al.add(R.drawable.slt_m);
						al.add(R.drawable.slt_m);
						if (afb.split("$")[i].charAt(x) == 'W') {
							al.add(R.drawable.slt_m);
							al.add(R.drawable.slt_m);
						}
						al.add(R.drawable.slt_r);
						break;
					case 'X':
						al.add(R.drawable.talent);
						break;
					case 'Y':
					case 'Z':
						// Y and Z use the same nine middle pieces and differ only in their end
						// caps: pba for Y, pbka for Z.
						al.add(afb.split("$")[i].charAt(x) == 'Y'?R.drawable.pba_l:R.drawable.pbka_l);
						al.add(R.drawable.tha_a);
						al.add(R.drawable.tha_b);
						al.add(R.drawable.tha_b);
						al.add(R.drawable.tha_b);
						al.add(R.drawable.tha_c);
						al.add(R.drawable.tha_b);
						al.add(R.drawable.tha_b);
						al.add(R.drawable.tha_d);
						al.add(afb.split("$")[i].charAt(x) == 'Y'?R.drawable.pba_r:R.drawable.pbka_r);
						break;
					case '[':
						al.add(R.drawable.e186_b);
						break;
					case '\\':
						al.add(R.drawable.e186_e);
						break;
					case ']':
					case '^':
						al.add(R.drawable.virm_l);
						al.add(R.drawable.virm_m);
						al.add(R.drawable.virm_m);
						if (afb.split("$")[i].charAt(x) == '^') {
							al.add(R.drawable.virm_m);
							al.add(R.drawable.virm_m);
						}
						al.add(R.drawable.virm_r);
						break;
					case '_':
					case '`':
					case '\u00A4':
					case '\u00A5':
						al.add(R.drawable.gtw_ll);
						if (afb.split("$")[i].charAt(x) == '`' || afb.split("$")[i].charAt(x) == '\u00A5')al.add(R.drawable.gtw_lm);
						if (afb.split("$")[i].charAt(x) == '\u00A4' || afb.split("$")[i].charAt(x) == '\u00A5')al.add(R.drawable.gtw_le);
						else al.add(R.drawable.gtw_ld);
						al.add(R.drawable.gtw_lr);
						break;
					case 'a':
					case 'b':
						al.add(R.drawable.gtw_vl);
						if (afb.split("$")[i].charAt(x) == 'b')al.add(R.drawable.gtw_vm);
						al.add(R.drawable.gtw_ve);
						al.add(R.drawable.gtw_vr);
						break;
					case 'c':
						al.add(R.drawable.br189_z);
						break;
					case 'd':
					case 'e':
						al.add(R.drawable.ddar_l);
						al.add(R.drawable.ddar_m);
						al.add(R.drawable.ddar_m);
						if (afb.split("$")[i].charAt(x) == 'e')al.add(R.drawable.ddar_m);
						al.add(R.drawable.e1700);
						break;
					case 'f':
						al.add(R.drawable.e186_c);
						break;
					case 'g':
						al.add(R.drawable.e186_d);
						break;
					case 'h':
						// 'h' draws three icb followed by nine icb_b, whereas 'B' is nine icb
						// alone.
						for (int y = 0; y < 3; y++)al.add(R.drawable.icb);
						for (int y = 0; y < 9; y++)al.add(R.drawable.icb_b);
						break;
					case 'i':
					case 'j':
						al.add(R.drawable.gtw_ol);
						if (afb.split("$")[i].charAt(x) == 'j')al.add(R.drawable.gtw_om);
						al.add(R.drawable.gtw_oe);
						al.add(R.drawable.gtw_or);
						break;
					case 'k':
						al.add(R.drawable.gtw_bl);
						al.add(R.drawable.gtw_bm);
						al.add(R.drawable.gtw_bd);
						al.add(R.drawable.gtw_br);
						break;
					case 'l':
						al.add(R.drawable.lint_v);
						break;
					case 'm':
						al.add(R.drawable.lint_o);
						break;
					case 'o':
						al.add(R.drawable.ms75);
						break;
					case 'p':
						al.add(R.drawable.virm_l);
						al.add(R.drawable.virm_9556m);
						al.add(R.drawable.virm_9556m);
						al.add(R.drawable.virm_r);
						break;
					case 'r':
						al.add(R.drawable.mat54_l);
						al.add(R.drawable.mat54_m);
						al.add(R.drawable.mat54_m);
						al.add(R.drawable.mat54_r);
						break;
					case 's':
						al.add(R.drawable.mat54_l);
						al.add(R.drawable.mat54_r);
						break;
					case 't':
						// The cap rule matches the groups above: i11_l when first, i11_r
						// otherwise, around ten i11_m. A leading 't' therefore gives eleven
						// images, eleven also when not first.
						if (x == 0) al.add(R.drawable.i11_l);
						for (int y = 0; y < 10; y++)al.add(R.drawable.i11_m);
						if (x != 0) al.add(R.drawable.i11_r);
						break;
					case 'u':
						if (x == 0) al.add(R.drawable.i11_l);
						// 'u' puts an i11_m and an i10 before the ten i11_m, so it is two images
						// longer than 't' in the same position.
						al.add(R.drawable.i11_m);
						al.add(R.drawable.i10);
						for (int y = 0; y < 10; y++)al.add(R.drawable.i11_m);
						if (x != 0) al.add(R.drawable.i11_r);
						break;
					case 'v':
						al.add(R.drawable.hle13);
						break;
					case 'w':
						al.add(R.drawable.hle27);
						break;
					case 'x':
						al.add(R.drawable.hle18);
						break;
					case 'y':
						al.add(R.drawable.flirt_a);
						al.add(R.drawable.flirt_c);
						break;
					case 'z':
						al.add(R.drawable.flirt_a);
						al.add(R.drawable.flirt_b);
						al.add(R.drawable.flirt_c);
						break;
					case '{':
						al.add(R.drawable.flirt_r);
						break;
					case '|':
						al.add(R.drawable.flirt_d);
						al.add(R.drawable.flirt_e);
						al.add(R.drawable.flirt_f);
						break;
					case '}':
						al.add(R.drawable.flirt_d);
						al.add(R.drawable.flirt_e);
						al.add(R.drawable.flirt_e);
						al.add(R.drawable.flirt_f);
						break;
					case '~':
						al.add(R.drawable.flirt1_l);
						al.add(R.drawable.flirt1_m);
						al.add(R.drawable.flirt1_n);
						al.add(R.drawable.flirt1_r);
						break;
					case '\u00A6':
						al.add(R.drawable.flirt1_l);
						al.add(R.drawable.flirt1_m);
						al.add(R.drawable.flirt1_n);
						al.add(R.drawable.flirt1_n);
						al.add(R.drawable.flirt1_r);
						break;
					case '\u00A7':
						al.add(R.drawable.virmm_l);
						al.add(R.drawable.virmm_m);
						al.add(R.drawable.virmm_m);
						al.add(R.drawable.virmm_r);
						break;
					case '\u00A8':
						al.add(R.drawable.virmm_l);
						al.add(R.drawable.virmm_m);
						al.add(R.drawable.virmm_m);
						al.add(R.drawable.virmm_m);
						al.add(R.drawable.virmm_m);
						al.add(R.drawable.virmm_r);
						break;
					case '\u00A9':
						al.add(R.drawable.flirt_g);
						al.add(R.drawable.flirt_h);
						al.add(R.drawable.flirt_i);
						al.add(R.drawable.flirt_j);
						al.add(R.drawable.flirt_k);
						break;
					case '\u00AA':
						al.add(R.drawable.pba_m);
						al.add(R.drawable.tha_e);
						al.add(R.drawable.tha_f);
						al.add(R.drawable.tha_f);
						al.add(R.drawable.tha_g);
						al.add(R.drawable.tha_f);
						al.add(R.drawable.tha_h);
						al.add(R.drawable.tha_h);
						al.add(R.drawable.tha_i);
						al.add(R.drawable.pba_n);
						break;
					case '\u00AB':
						al.add(R.drawable.pbka_l);
						al.add(R.drawable.tha_j);
						al.add(R.drawable.tha_k);
						al.add(R.drawable.tha_k);
						al.add(R.drawable.tha_l);
						al.add(R.drawable.tha_k);
						al.add(R.drawable.tha_k);
						al.add(R.drawable.tha_k);
						al.add(R.drawable.tha_m);
						al.add(R.drawable.pbka_r);
						break;
					case '\u00AC':
						al.add(R.drawable.pbka_m);
						al.add(R.drawable.tha_e);
						al.add(R.drawable.tha_f);
						al.add(R.drawable.tha_f);
						al.add(R.drawable.tha_g);
						al.add(R.drawable.tha_f);
						al.add(R.drawable.tha_h);
						al.add(R.drawable.tha_h);
						al.add(R.drawable.tha_i);
						al.add(R.drawable.pbka_n);
						break;
					case '\u00A1':
						al.add(R.drawable.flirt_p);
						break;
					case '\u00A2':
						al.add(R.drawable.flirt_l);
						al.add(R.drawable.flirt_m);
						al.add(R.drawable.flirt_o);
						break;
					case '\u00A3':
						al.add(R.drawable.flirt_l);
						al.add(R.drawable.flirt_m);
						al.add(R.drawable.flirt_n);
						al.add(R.drawable.flirt_o);
						break;
					case '\u00AE':
						al.add(R.drawable.e320_l);
						al.add(R.drawable.e320_b);
						al.add(R.drawable.e320_c);
						al.add(R.drawable.e320_c);
						al.add(R.drawable.e320_a);
						al.add(R.drawable.e320_c);
						al.add(R.drawable.e320_c);
						al.add(R.drawable.e320_b);
						al.add(R.drawable.e320_b);
						al.add(R.drawable.e320_d);
						al.add(R.drawable.e320_d);
						al.add(R.drawable.e320_e);
						al.add(R.drawable.e320_d);
						al.add(R.drawable.e320_d);
						al.add(R.drawable.e320_b);
						al.add(R.drawable.e320_r);
						break;
					case '\u00AF':
						al.add(R.drawable.sng_l);
						al.add(R.drawable.sng_m);
						al.add(R.drawable.sng_r);
						break;
					case '\u00B0':
						al.add(R.drawable.sng_l);
						al.add(R.drawable.sng_m);
						al.add(R.drawable.sng_n);
						al.add(R.drawable.sng_r);
						break;
					case '\u00B1':
						al.add(R.drawable.e9900);
						break;
					case '\u00B2':
						al.add(R.drawable.kameel);
						break;
					case '\u00B3':
						al.add(R.drawable.icb_b);
						break;
					case '\u00B4':
						al.add(R.drawable.dt);
						break;
					case '\u00B5':
						al.add(R.drawable.e1700_r);
						break;
					case '\u00B6':
						al.add(R.drawable.flirt_q);
						al.add(R.drawable.flirt_u);
						al.add(R.drawable.flirt_s);
						al.add(R.drawable.flirt_s);
						al.add(R.drawable.flirt_t);
						break;
					case '\u00B7':
						al.add(R.drawable.vectron_e);
						break;
					case '\u00B8':
						al.add(R.drawable.vectron_n);
						break;
					case '\u00B9':
						al.add(R.drawable.wink_l);
						al.add(R.drawable.wink_n);
						al.add(R.drawable.wink_r);
						break;
					case '\u00BA':
						al.add(R.drawable.nj_b);
						al.add(R.drawable.nj_a);
						al.add(R.drawable.nj_c);
						al.add(R.drawable.nj_b);
						al.add(R.drawable.nj_b);
						break;
					case '\u00BB':
						al.add(R.drawable.virmm2_l);
						al.add(R.drawable.virmm2_m);
						al.add(R.drawable.virmm2_m);
						al.add(R.drawable.virmm2_r);
						break;
					case '\u00BC':
						al.add(R.drawable.virmm2_l);
						al.add(R.drawable.virmm2_m);
						al.add(R.drawable.virmm2_m);
						al.add(R.drawable.virmm2_m);
						al.add(R.drawable.virmm2_m);
						al.add(R.drawable.virmm2_r);
						break;
				}
			}
		}
		// Every id becomes a fresh ImageView appended to the row, so list order is the
		// left-to-right order on screen. Image views are rebuilt on each call, never reused.
		for(int i = 0; i < al.size(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(al.get(i));
			trein.addView(iv);
		}
	}
}
