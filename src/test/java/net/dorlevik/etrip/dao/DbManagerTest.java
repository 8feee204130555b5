/*
 * Checks that DbManager keeps the login, history addresses and history passengers in the app's
 * database, so that a second manager opened on the same file reads them back. Each test writes
 * through one manager made by fresh and reads through another, so a check passes only if the data
 * reached the database and not just a manager's memory. The reads are fixed as newest first, with
 * addresses split by type, and deletes must last as well.
 */
package net.dorlevik.etrip.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.dorlevik.etrip.dao.bean.HistoryAddress;
import net.dorlevik.etrip.dao.bean.HistoryPassenger;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.vo.HistoryPassengerInfo;
import net.dorlevik.etrip.vo.Origin;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A manager with its own open helper on the app's database file. */
    private DbManager fresh() {
        // A new manager rather than the shared getInstance one, so nothing it holds in memory
        // carries over to the next manager.
        DbManager manager = new DbManager();
        manager.init(context);
        return manager;
    }

    @Test
    public void keepsLoginAddressesAndPassengersForANewInstance() {
        DbManager first = fresh();
        first.savePassengerInfo(login("13800000000", "1111"));
        // Two logins are saved, and getPassengerInfo later gives only this latest one.
        first.savePassengerInfo(login("13812345678", "4321"));
        first.saveHistoryAddress(address("人民广场", "上海市黄浦区人民大道", 31.2304, 121.4737, 1));
        first.saveHistoryAddress(address("浦东国际机场 T1", "上海市浦东新区机场大道", 31.1443, 121.8083, 2));
        first.saveHistoryAddress(address("徐家汇", "上海市徐汇区漕溪北路", 31.1955, 121.4365, 1));
        first.saveHistoryPassenger(passenger("13900000001", "张三"));
        first.saveHistoryPassenger(passenger("13900000002", "李四"));

        DbManager second = fresh();

        PassengerInfo stored = second.getPassengerInfo();
        assertEquals("13812345678", stored.mobile);
        assertEquals("4321", stored.verifyCode);

        // Type 1 gives 徐家汇 before 人民广场, the reverse of the order they were saved in; the type 2
        // address is left out.
        List<Origin> kind1 = second.getHistoryAddress(1);
        assertEquals(2, kind1.size());
        assertEquals("徐家汇", kind1.get(0).getAddress());
        assertEquals("人民广场", kind1.get(1).getAddress());
        assertEquals("上海市黄浦区人民大道", kind1.get(1).getAddressName());
        // Coordinates come back to 1e-9, so they are stored as given with no conversion.
        assertEquals(31.2304, kind1.get(1).getPointLat(), 1e-9);
        assertEquals(121.4737, kind1.get(1).getPointLon(), 1e-9);
        List<Origin> kind2 = second.getHistoryAddress(2);
        assertEquals(1, kind2.size());
        assertEquals("浦东国际机场 T1", kind2.get(0).getAddress());
        // A type with nothing saved gives an empty list, not null.
        assertTrue(second.getHistoryAddress(3).isEmpty());

        List<HistoryPassengerInfo> passengers = second.getHistoryPassenger();
        assertEquals(2, passengers.size());
        // Passengers come back newest first as well: 李四 was saved last.
        assertEquals("13900000002", passengers.get(0).getMobile());
        assertEquals("李四", passengers.get(0).getName());
        assertEquals("13900000001", passengers.get(1).getMobile());
    }

    @Test
    public void deletedLoginAndPassengersStayDeleted() {
        DbManager first = fresh();
        first.savePassengerInfo(login("13812345678", "4321"));
        first.saveHistoryPassenger(passenger("13900000001", "张三"));
        // The deletes run through the first manager; the second manager shows that they reached
        // the database.
        first.deletePassengerInfo();
        first.deleteAllHistoryPassenger();

        DbManager second = fresh();
        // With the login deleted, getPassengerInfo gives null.
        assertNull(second.getPassengerInfo());
        assertTrue(second.getHistoryPassenger().isEmpty());
    }

    private static PassengerInfo login(String mobile, String code) {
        PassengerInfo info = new PassengerInfo();
        info.mobile = mobile;
        info.verifyCode = code;
        return info;
    }

    private static HistoryAddress address(String address, String name, double lat, double lon, int type) {
        HistoryAddress a = new HistoryAddress();
        a.setAddress(address);
        a.setAddressName(name);
        a.setPointLat(lat);
        a.setPointLon(lon);
        a.setType(type);
        return a;
    }

    private static HistoryPassenger passenger(String mobile, String name) {
        HistoryPassenger p = new HistoryPassenger();
        p.setMobile(mobile);
        p.setName(name);
        return p;
    }
}
