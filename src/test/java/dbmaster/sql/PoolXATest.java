/*
 * Covers the pooled and XA data sources. A pooled connection hands out logical handles one at a
 * time and tells its listeners when each is closed and when the pooled connection itself closes.
 * The XA test runs a two-phase commit, a rollback of a branch found through recover, a one-phase
 * commit and a commit of an unknown branch, with a plain connection watching the table. xid and
 * name build and compare branch ids by value, since recover returns its own Xid objects.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.Test;

/** Pooled connections and distributed transactions. */
public class PoolXATest extends DbTest {
	@Test
	public void pooledConnectionHandsOutLogicalHandles() throws Exception {
		JdbcOdbcConnectionPoolDataSource ds = new JdbcOdbcConnectionPoolDataSource();
		ds.setDatabaseName("DMTEST");
		PooledConnection pc = ds.getPooledConnection(USER, PASSWORD);
		List<String> events = new ArrayList<>();
		pc.addConnectionEventListener(new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent e) {
				events.add("closed");
			}

			public void connectionErrorOccurred(ConnectionEvent e) {
				events.add("error");
			}
		});
		// Each pass takes a new handle from the same pooled connection. Closing a handle must fire
		// exactly one closed event, so after pass i the list holds i events.
		for (int i = 1; i <= 2; i++) {
			Connection handle = pc.getConnection();
			assertEquals(2, ConnectionTest.count(handle, "system.sysconfig"));
			handle.close();
			assertTrue(handle.isClosed());
			assertEquals(i, events.size());
		}
		pc.close();
		// Closing the pooled connection itself adds a third event, reported as an error rather
		// than a close.
		assertEquals("error", events.get(2));
		try {
			pc.getConnection();
			fail("handle from a closed pooled connection");
		} catch (SQLException e) {
			// A handle asked of a closed pooled connection fails, and no further event is fired.
			assertEquals(3, events.size());
		}
	}

	static Xid xid(int n) {
		// The format id is fixed, and n goes into the last byte of the global id and into the
		// branch qualifier, so xid(1), xid(3) and xid(9) all differ.
		return new JdbcOdbcXid(4660, new byte[] { 1, 2, (byte) n }, new byte[] { (byte) n });
	}

	static String name(Xid x) {
		// Equal ids held in different objects give the same string; for example, xid(1) gives
		// "4660[1, 2, 1][1]".
		return x.getFormatId() + Arrays.toString(x.getGlobalTransactionId()) + Arrays.toString(x.getBranchQualifier());
	}

	static List<String> prepared(XAResource xa) throws XAException {
		List<String> names = new ArrayList<>();
		// TMSTARTRSCAN starts a fresh scan of the branches that are prepared but not yet
		// completed.
		for (Xid x : xa.recover(XAResource.TMSTARTRSCAN))
			names.add(name(x));
		return names;
	}

	@Test
	public void twoPhaseCommitRollbackAndRecover() throws Exception {
		JdbcOdbcXADataSource ds = new JdbcOdbcXADataSource();
		ds.setDatabaseName("DMTEST");
		XAConnection xac = ds.getXAConnection(USER, PASSWORD);
		XAResource xa = xac.getXAResource();
		Connection conn = xac.getConnection();
		// Branches left prepared by an earlier run are rolled back first, so the recover checks
		// below start from an empty list.
		for (Xid left : xa.recover(XAResource.TMSTARTRSCAN))
			xa.rollback(left);
		try (Connection other = open()) {
			exec(other, "drop table if exists xa_t", "create table xa_t (id int)");
			xa.start(xid(1), XAResource.TMNOFLAGS);
			exec(conn, "insert into xa_t values (1)");
			xa.end(xid(1), XAResource.TMSUCCESS);
			assertEquals(XAResource.XA_OK, xa.prepare(xid(1)));
			assertTrue(prepared(xa).contains(name(xid(1))));
			// The branch is prepared but not committed, so other cannot see the insert yet.
			assertEquals(0, ConnectionTest.count(other, "xa_t"));
			xa.commit(xid(1), false);
			assertEquals(1, ConnectionTest.count(other, "xa_t"));
			assertFalse(prepared(xa).contains(name(xid(1))));

			// The ids hold bytes above 0x7f, which Java stores as negative values. The branch is
			// matched by name because recover hands back its own Xid objects.
			Xid high = new JdbcOdbcXid(77, new byte[] { (byte) 0x9c, 0x41, (byte) 0xff, 0, 0x10 }, new byte[] { (byte) 0xe9, 2 });
			xa.start(high, XAResource.TMNOFLAGS);
			exec(conn, "insert into xa_t values (2)");
			xa.end(high, XAResource.TMSUCCESS);
			xa.prepare(high);
			assertTrue(prepared(xa).contains(name(high)));
			for (Xid x : xa.recover(XAResource.TMSTARTRSCAN))
				if (name(x).equals(name(high)))
					xa.rollback(x);
			assertFalse(prepared(xa).contains(name(high)));
			// The rolled-back insert never becomes visible, so the count stays at 1.
			assertEquals(1, ConnectionTest.count(other, "xa_t"));

			xa.start(xid(3), XAResource.TMNOFLAGS);
			exec(conn, "insert into xa_t values (3)");
			xa.end(xid(3), XAResource.TMSUCCESS);
			// true asks for a one-phase commit without a prepare step, and the count rises to 2.
			xa.commit(xid(3), true);
			assertEquals(2, ConnectionTest.count(other, "xa_t"));

			try {
				xa.commit(xid(9), false);
				fail("committed an unknown xid");
			} catch (XAException e) {
				// xid(9) was never started, so commit fails with XAER_NOTA.
				assertEquals(XAException.XAER_NOTA, e.errorCode);
			}
			XAConnection second = ds.getXAConnection(USER, PASSWORD);
			// Two XA connections from the same data source must report the same resource manager.
			assertTrue(xa.isSameRM(second.getXAResource()));
			second.close();
		}
		xac.close();
		try {
			// A second close is not ignored: it fails with the closed-object prefix.
			xac.close();
			fail("closed an XA connection twice");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("closed:"));
		}
	}
}
