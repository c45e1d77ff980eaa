/*
 * Decodes a whole GIF into full-size ARGB bitmaps, each with its delay, and plays them as a
 * looping AnimationDrawable. The constructor reads the stream into memory and hands the bytes to
 * Decoder, which walks the blocks in order. Decoder keeps one canvas across images, so each frame
 * is the earlier frames' picture with the previous frame's disposal applied and the new image
 * drawn on top. setVisible then starts the animation when the drawable is shown and stops it when
 * hidden.
 */
package com.raldarel.messeging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Animated GIF as an AnimationDrawable. Every frame is decoded in the constructor (own decoder, see
 * Decoder below) and added with its delay; the animation loops and starts from frame 0 when the
 * drawable becomes visible.
 */
public class GifAnimationDrawable extends AnimationDrawable {

	/** Reads the whole stream and closes it. */
	public GifAnimationDrawable(InputStream is) throws IOException {
		Decoder decoder;
		try {
			// The stream is closed in the finally even when reading or decoding throws.
			decoder = new Decoder(readAll(is));
		} finally {
			is.close();
		}
		for (int i = 0; i < decoder.frames.size(); i++){
			addFrame(new BitmapDrawable(Resources.getSystem(), decoder.frames.get(i)), decoder.delays.get(i));
		}
		setOneShot(false);
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean changed = super.setVisible(visible, restart);
		if (visible){
			// AnimationDrawable.start() is ignored while already running, so stopping first lets a
			// restart take effect.
			if (restart){
				stop();
			}
			// A single frame is shown still, without running the animation.
			if (getNumberOfFrames() > 1){
				start();
			}
		}else{
			stop();
		}
		return changed;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1){
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/**
	 * GIF87a/89a decoder: colour tables, graphic control extension (delay, transparency, disposal),
	 * LZW image data and interlace. Frames are composed on a canvas of the logical screen size.
	 */
	private static class Decoder {

		final List<Bitmap> frames = new ArrayList<Bitmap>();
		final List<Integer> delays = new ArrayList<Integer>();

		private final byte[] data;
		private int pos;

		Decoder(byte[] data) throws IOException {
			this.data = data;
			// 13 bytes is the 6-byte signature and version plus the 7-byte logical screen
			// descriptor; only "GIF" is checked, not the version.
			if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F'){
				throw new IOException("Not a GIF");
			}
			pos = 6;
			int width = u16();
			int height = u16();
			int packed = u8();
			pos += 2; // background colour index, pixel aspect ratio
			if (width <= 0 || height <= 0){
				throw new IOException("Bad GIF size");
			}
			// Table size is 2 << (low three bits): 0 gives 2 entries, 7 gives 256.
			int[] globalTable = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;

			int[] canvas = new int[width * height];
			int[] saved = null;
			// Graphic control values apply only to the next image and are reset after it is drawn.
			int delay = 0, dispose = 0, transIndex = -1;
			int lastDispose = 0, lastX = 0, lastY = 0, lastW = 0, lastH = 0;
			try {
				while (pos < data.length){
					int block = u8();
					if (block == 0x3B){ // trailer
						break;
					}else if (block == 0x21){ // extension
						int label = u8();
						if (label == 0xF9){
							int size = u8();
							int start = pos;
							int flags = u8();
							dispose = (flags >> 2) & 7;
							// GIF delays are in hundredths of a second: 5 becomes 50 ms, which the
							// frame list later raises to 100 ms because it is below 20.
							delay = u16() * 10;
							int index = u8();
							transIndex = (flags & 1) != 0 ? index : -1;
							// Jumping to start + size skips any extra bytes in the extension;
							// skipBlocks then consumes the remaining sub-blocks and the
							// terminator.
							pos = start + size;
						}
						skipBlocks();
					}else if (block == 0x2C){ // image descriptor
						int ix = u16(), iy = u16(), iw = u16(), ih = u16();
						int flags = u8();
						int[] table = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : globalTable;
						boolean interlace = (flags & 0x40) != 0;
						int minCodeSize = u8();
						byte[] pixels = lzw(readBlocks(), minCodeSize, iw * ih);

						// dispose of the previous frame
						if (lastDispose == 2){
							// Disposal 2 clears the previous image's rectangle to transparent;
							// disposal 3 restores the canvas as it was before that image.
							fill(canvas, width, height, lastX, lastY, lastW, lastH);
						}else if (lastDispose == 3 && saved != null){
							System.arraycopy(saved, 0, canvas, 0, canvas.length);
						}
						if (dispose == 3){
							// Saved before drawing, so the next frame can undo this one.
							saved = canvas.clone();
						}

						if (table == null){
							// Without any colour table every index maps to 0, a transparent pixel.
							table = new int[256];
						}
						int pass = 0, inc = 8, line = 0;
						for (int i = 0; i < ih; i++){
							int row = i;
							if (interlace){
								// Interlaced rows come in four passes (step 8 from row 0, step 8
								// from 4, step 4 from 2, step 2 from 1); for ih = 5 the rows are
								// 0, 4, 2, 1, 3.
								while (line >= ih && pass < 3){
									pass++;
									line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
									inc = pass == 1 ? 8 : pass == 2 ? 4 : 2;
								}
								row = line;
								line += inc;
							}
							int y = iy + row;
							// Rows and columns outside the logical screen are dropped.
							if (y >= height){
								continue;
							}
							for (int j = 0; j < iw && ix + j < width; j++){
								int index = pixels[i * iw + j] & 0xff;
								if (index != transIndex){
									canvas[y * width + ix + j] = table[index];
								}
							}
						}
						// createBitmap copies the pixels, so the canvas can be drawn over for the
						// next frame.
						frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
						delays.add(delay < 20 ? 100 : delay);

						lastDispose = dispose;
						lastX = ix;
						lastY = iy;
						lastW = iw;
						lastH = ih;
						delay = 0;
						dispose = 0;
						transIndex = -1;
					}else{
						break;
					}
				}
			} catch (EOFException e) {
				// truncated file: keep the frames decoded so far
			}
			if (frames.isEmpty()){
				throw new IOException("No GIF frames");
			}
		}

		private int u8() throws EOFException {
			if (pos >= data.length){
				throw new EOFException();
			}
			return data[pos++] & 0xff;
		}

		private int u16() throws EOFException {
			// Little-endian, low byte first.
			return u8() | (u8() << 8);
		}

		private int[] colorTable(int size) throws EOFException {
			int[] table = new int[256];
			for (int i = 0; i < size; i++){
				// Each RGB triple becomes an opaque ARGB colour; the table always has 256 entries,
				// so an index past the table reads 0.
				table[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
			}
			return table;
		}

		private void skipBlocks() throws EOFException {
			int size;
			// Data is a chain of length-prefixed sub-blocks ended by a zero length.
			while ((size = u8()) > 0){
				pos += size;
			}
		}

		private byte[] readBlocks() throws EOFException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int size;
			while ((size = u8()) > 0){
				if (pos + size > data.length){
					throw new EOFException();
				}
				out.write(data, pos, size);
				pos += size;
			}
			return out.toByteArray();
		}

		private static void fill(int[] canvas, int width, int height, int x, int y, int w, int h){
			for (int row = y; row < y + h && row < height; row++){
				for (int col = x; col < x + w && col < width; col++){
					canvas[row * width + col] = 0;
				}
			}
		}

		/** LZW decoding of one image into colour indices (missing pixels stay 0). */
		private static byte[] lzw(byte[] block, int minCodeSize, int count){
			byte[] pixels = new byte[count];
			if (minCodeSize < 1 || minCodeSize > 11){
				return pixels;
			}
			short[] prefix = new short[4096];
			byte[] suffix = new byte[4096];
			byte[] stack = new byte[4097];
			// For minCodeSize 8: clear is 256, end is 257, the first new code is 258 and codes
			// start 9 bits wide.
			int clear = 1 << minCodeSize;
			int end = clear + 1;
			for (int code = 0; code < clear; code++){
				suffix[code] = (byte) code;
			}
			int available = clear + 2;
			int codeSize = minCodeSize + 1;
			int codeMask = (1 << codeSize) - 1;
			int old = -1, first = 0, top = 0, bits = 0, datum = 0, in = 0, out = 0;

			while (out < count){
				if (top == 0){
					while (bits < codeSize && in < block.length){
						// Codes are packed least significant bit first.
						datum |= (block[in++] & 0xff) << bits;
						bits += 8;
					}
					if (bits < codeSize){
						break;
					}
					int code = datum & codeMask;
					datum >>= codeSize;
					bits -= codeSize;

					if (code == clear){
						codeSize = minCodeSize + 1;
						codeMask = (1 << codeSize) - 1;
						available = clear + 2;
						old = -1;
						continue;
					}
					if (code == end || code > available){
						break;
					}
					if (old == -1){
						if (code >= clear){
							break;
						}
						stack[top++] = suffix[code];
						old = code;
						first = code;
					}else{
						int current = code;
						// A code not yet in the table stands for the previous string plus that
						// string's first index.
						if (code == available){
							stack[top++] = (byte) first;
							code = old;
						}
						// The prefix chain yields indices last to first; popping the stack below
						// restores their order.
						while (code >= clear){
							stack[top++] = suffix[code];
							code = prefix[code];
						}
						first = suffix[code] & 0xff;
						stack[top++] = (byte) first;
						if (available < 4096){
							prefix[available] = (short) old;
							suffix[available] = (byte) first;
							available++;
							// When the next free code reaches 2^codeSize the width grows: at 9
							// bits, 512 & 511 == 0, so the mask becomes 511 + 512 = 1023.
							if ((available & codeMask) == 0 && available < 4096){
								codeSize++;
								codeMask += available;
							}
						}
						old = current;
					}
				}
				pixels[out++] = stack[--top];
			}
			return pixels;
		}
	}
}
