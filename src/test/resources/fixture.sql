-- Test data: today's rows fall in the reports' default range; the old ones and those of the
-- other outlet or project must be filtered out.
insert into Store (id, name, cashBalance) values ('s1', 'Main Store', 1000);
insert into Outlet (id, name) values ('o1', 'Downtown'), ('o2', 'Uptown');
insert into users (id, name, outletId, permissions, accountsManager, expenseAccount, accountsManagerAmount) values
 ('u1', 'Ann Admin', 'o1', 'EXPENSE_REPORT,PROJECT_REPORT', true, true, 300),
 ('u2', 'Bob Clerk', 'o1', '', false, true, 0);
insert into Project (id, name) values ('p1', 'Bridge'), ('p2', 'Tower');
insert into PayoutReason (id, name) values ('r1', 'Fuel'), ('r2', 'Food');
insert into PayoutSubReason (id, name) values ('sr1', 'Diesel');
insert into PayoutRecepient (id, name) values ('rc1', 'Shell'), ('rc2', 'Cafe');
insert into BalanceUpdateTransaction (DTYPE, id, transactionTime, balanceBefore, amount, accountNumber, recepientId, reasonId, subReasonId, projectId, description) values
 ('BalanceForwardTransaction', 'b0', cast(current_date as timestamp), 0, 500, '1', null, null, null, null, 'carried forward'),
 ('BalanceUpdateTransaction', 'b1', localtimestamp, 500, -120, '1', 'rc1', 'r1', 'sr1', 'p1', 'fuel for truck'),
 ('BalanceUpdateTransaction', 'b2', localtimestamp, 300, -50, 'u1', 'rc2', 'r2', null, 'p2', 'team lunch'),
 ('BalanceUpdateTransaction', 'b3', dateadd(DAY, -10, localtimestamp), 620, -30, '1', 'rc1', 'r1', null, 'p1', 'old fuel');
insert into PosTransaction (DTYPE, id, transactionTime, amount, roundingAmount, paymentType, outletId, projectId, userId, note) values
 ('CashTransaction', 't1', localtimestamp, 700.2, 0.2, 'Cash', 'o1', 'p1', 'u1', null),
 ('PurchaseTransaction', 't2', localtimestamp, 400, null, 'Cash', 'o1', 'p1', 'u1', null),
 ('ExpenseTransaction', 't3', localtimestamp, 100, null, 'Cash', 'o1', 'p1', 'u1', 'crane rent, ask Al <al@example.com>'),
 ('CashTransaction', 't4', localtimestamp, 90, null, 'Cash', 'o2', 'p1', 'u1', null),
 ('CashTransaction', 't5', dateadd(DAY, -10, localtimestamp), 80, null, 'Cash', 'o1', 'p1', 'u1', null),
 ('RefundTransaction', 't6', localtimestamp, 30, null, 'Cash', 'o1', 'p1', 'u1', null),
 ('RefundTransaction', 't7', localtimestamp, 20, null, 'Cash', 'o1', 'p1', 'u1', null);
insert into Ticket (id, createDate, paidAmount, dueAmount, projectId, createdByUserId, outletId, shipmentStatus) values
 ('k1', localtimestamp, 700, 300, 'p1', 'u1', 'o1', 'SHIPPED'),
 ('k2', localtimestamp, 10, 0, 'p2', 'u1', 'o1', null);
insert into TicketItem (id, name, subtotalAmount, returned, voided, ticketId) values
 ('i1', 'Cement', 600, false, false, 'k1'), ('i2', 'Steel', 400, false, false, 'k1'),
 ('i3', 'Sand', 50, false, true, 'k1'), ('i4', 'Gravel', 30, true, false, 'k1'), ('i5', 'Paint', 10, false, false, 'k2');
insert into PurchaseOrder (id, orderId, createdDate, createdByUserId, outletId, projectId, paidAmount, dueAmount, subtotalAmount) values
 ('po1', 'PO-1', localtimestamp, 'u1', 'o1', 'p1', 400, 200, 600);
insert into PurchaseOrderItem (id, name, subtotalAmount, purchaseOrderId) values ('pi1', 'Bricks', 600, 'po1');
insert into Challan (id, challanNo, ticketId, createDate, shipped, createdUserId, outletId) values ('c1', 'CH-1', 'k1', localtimestamp, true, 'u1', 'o1');
insert into ChallanItem (challanId, ticketItemName, unitPrice) values ('c1', 'Cement', 600);
