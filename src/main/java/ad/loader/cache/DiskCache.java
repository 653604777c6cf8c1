/*
 * Stores string values on disk through a StringDecoder journal, addressing each entry by a digest
 * of the caller's key. open builds the instance and its journal. openEdit and closeEdit form a
 * two-step write, and the pending snapshot is parked in a map under the raw key between the two
 * calls. getPath reads a stored value directly. If the journal failed to open, openEdit and
 * getPath return null.
 */
package ad.loader.cache;

import app.ui.sizing.Logger;
import app.ui.sizing.DigestUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于磁盘缓存的键值存储.
 */
public class DiskCache implements KeyValueStore {
	/**
	 * Stays null when open failed, so each method checks it before use.
	 */
	public StringDecoder journal;

	/**
	 * Holds edits opened by openEdit and not yet closed, keyed by the raw key rather than its
	 * digest, so closeEdit must be given the same string.
	 */
	public ConcurrentHashMap<String, StringDecoder.Snapshot> snapshots = new ConcurrentHashMap<String, StringDecoder.Snapshot>();


	/**
	 * The values 1, 1 and the size limit are passed straight to the journal. An IOException is
	 * logged and still yields a cache, but its journal stays null.
	 */
	public static DiskCache open(String path, long size) {
		DiskCache cache = new DiskCache();
		try {
			cache.journal = StringDecoder.open(new File(path), 1, 1, size);
			return cache;
		} catch (IOException e) {
			Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 95), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 34), e);
			return cache;
		}
	}

	/**
	 * 打开 key 对应的编辑并暂存，返回其当前值.
	 */
	@Override
	public String openEdit(String key) {
		try {
			if (journal == null) {
				return null;
			}
			StringDecoder.Snapshot snapshot = journal.edit(md5Key(key));
			if (snapshot != null) {
				// putIfAbsent keeps only the first pending edit per key. If one is already parked,
				// the new snapshot is not stored and null is returned.
				if (snapshots.putIfAbsent(key, snapshot) == null) {
					return snapshot.getString(0);
				}
			}
		} catch (IOException e) {
			Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 221), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 5), e);
		}
		return null;
	}

	/**
	 * 提交或放弃 key 对应的暂存编辑.
	 * 返回值用以表述是否操作成功
	 */
	@Override
	public boolean closeEdit(String key, boolean commit) {
		// The pending entry is removed before commit or abort, so it is dropped even when either
		// step throws, and a later openEdit for the key can proceed.
		StringDecoder.Snapshot snapshot = snapshots.get(key);
		snapshots.remove(key);
		if (snapshot != null) {
			try {
				if (commit) {
					snapshot.commit();
				} else {
					snapshot.abort();
				}

				if (journal == null) {
					return false;
				}
				journal.flush();
				return true;
			} catch (IOException e) {
				Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 76), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 139), e);
				return false;
			} catch (IllegalStateException e) {
				Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 126), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 60), e);
				return false;
			}
		}
		// Having no pending edit for the key counts as success.
		return true;
	}

	@Override
	public String getPath(String key) {
		String theRet = null;
		try {
			if (journal == null) {
				return null;
			}
			// Reads slot 0 of the entry under the digested key. A missing entry leaves the result
			// null.
			StringDecoder.Editor edit = journal.get(md5Key(key));
			if (edit != null) {
				theRet = edit.getString(0);
				edit.close();
				journal.flush();
			}
		} catch (IOException e) {
			Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 175), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 71), e);
		}
		return theRet;
	}

	public final String md5Key(String key) {
		return DigestUtil.digestString(key);
	}
}
